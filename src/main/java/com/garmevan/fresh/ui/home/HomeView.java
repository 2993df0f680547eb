/*
 * Callbacks through which the home presenter hands first-page and like-page results or errors to
 * the screen.
 */
package com.garmevan.fresh.ui.home;

import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.LikeDataBean;

public interface HomeView {
    void dataPageSucess(FirstPageBean pageBean);//首页数据
    void dataPageFail(String errorMsg);

    void dataLikeSucess(LikeDataBean likeBean);
    void dataLikeFail(String errorMsg);
}
