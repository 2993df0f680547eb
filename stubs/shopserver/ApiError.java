/* Part of the shop server stand-in (see ShopServer): a failed call, answered as success false with its code. */
package shopserver;

public class ApiError extends RuntimeException {
    public final int code;
    public final Object data;

    public ApiError(int code, String message) {
        this(code, message, null);
    }

    /** data: what the app still reads on this failure (e.g. auth_desc, button_desc). */
    public ApiError(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
