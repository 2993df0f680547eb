/*
 * Holds no state and no methods of its own; it only inherits the lifecycle ViewModel base.
 */
package com.garmevan.fresh.ui.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
