package com.garmevan.fresh.ui.me;

import androidx.lifecycle.ViewModel;

/**
 * View model of the "me" tab; it holds no state yet.
 */
public class MeViewModel extends ViewModel {
}
