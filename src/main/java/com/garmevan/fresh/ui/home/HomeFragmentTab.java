/*
 * The home tab. It shows a two-column staggered waterfall list that is filled from a first-page
 * request and then grows one like page at a time through load-more. It can show a one-off
 * full-screen activity popup whose image tap may require login, open a web page, or submit
 * participation and fly the image to the cart. On every resume it fetches service-area polygons
 * and tests whether the saved shipping address lies inside one. The startup order is fixed:
 * onCreateView finds the views and sets isPrepared, onViewCreated creates the presenter and calls
 * lazyLoad, and initData starts the page request. The presenter answers through the HomeView
 * callbacks, which share foodList, pageNum and the adapter.
 */
package com.garmevan.fresh.ui.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.home.adapter.HomeListAdapter;
import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.ActivityPageBean;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.SelectCoordinateBean;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;
import com.garmevan.fresh.ui.home.address.baidu.drawPolygon.SpatialRelationUtil;
import com.garmevan.fresh.ui.home.presenter.HomePresenter;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.widget.HomeStaggeredDividerItemDecoration;
import com.garmevan.fresh.ui.order.OrderFragmentTab;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.util.LoginUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragmentTab extends TabBaseFragment implements HomeView{

    private HomeViewModel homeViewModel;
    private ViewFlipper viewFlipper;//轮播器
    private SmartRefreshLayout refreshlayout;//智能下拉抖动刷新
    private RecyclerView rv_waterfall;//集合瀑布流
    private RelativeLayout rootLayout;//父布局
    /**
     * Set once the views have been found in onCreateView. lazyLoad needs it, together with the
     * inherited isVisible, before any loading may touch those views.
     */
    private boolean isPrepared;
    /**
     * Created in onViewCreated with this fragment as its view. Every page and like result returns
     * through the HomeView callbacks below.
     */
    HomePresenter homePresenter;
    /**
     * Collects every like item received across pages. dataPageSucess replays it into the adapter
     * with replaceAll, so items already loaded survive a repeated first-page answer.
     */
    private ArrayList<FoodBean> foodList = new ArrayList<>();
    private HomeListAdapter adapter;//瀑布流适配器
    /**
     * The next like page to request. It starts at 1 and is raised only in dataLikeSucess, so a
     * failed page is asked for again with the same number.
     */
    private int pageNum = 1;
    /**
     * Created in initData. activityPage and submitActivity read it, so they only work after
     * initData has run.
     */
    private SharedPreferencesUtil shared;
    /**
     * Shown when the first page's inTemplate is 0 and hidden otherwise. It is also hidden when the
     * coordinate answer's type is "all".
     */
    private LinearLayout llt_modify_location;
    private TextView tv_modify_location;

    @Override
    public void onResume() {
        super.onResume();
        // Polygons are fetched again on each resume, so a shipping address changed on another
        // screen is retested when the tab comes back.
        initOverlay();
    }

    @Override
    public void onCartChanged(AddFoodMessage msg) {
        // A non-empty food id updates that one item's count. Otherwise the whole food map is
        // applied, and a null map is ignored. Before the first page arrived there is no list.
        if (adapter==null)return;
        if (!TextUtils.isEmpty(msg.getFoodId())){
            adapter.notifyFoodDataNum(msg.getFoodId(),msg.getFoodNum());
        }else{
            if (msg.getMapFood()==null)return;
            adapter.notifyFoodAllData(msg.getMapFood());
        }
    }

    @Override
    protected void lazyLoad() {
        // Both conditions are needed: without views the list setup would fail, and without
        // visibility the request would run for a hidden tab.
        if(!isPrepared || !isVisible) {
            return;
        }
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already found tv_modify_location by the time onActivityCreated runs, so
        // the listener can be attached here. A tap opens the address selection screen.
        tv_modify_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.setIntent(getActivity(), HomeSelectAddressActivity.class);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {
        // The ViewModel is scoped to this fragment, so it survives configuration changes of the
        // fragment.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        refreshlayout =root.findViewById(R.id.refreshlayout);
        rv_waterfall =root.findViewById(R.id.rv_waterfall);
        rootLayout =root.findViewById(R.id.root_layout);
        llt_modify_location=root.findViewById(R.id.llt_modify_location);
        tv_modify_location=root.findViewById(R.id.tv_modify_location);
        isPrepared = true;
        return root;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before lazyLoad, because initData calls
        // homePresenter.getPageData.
        homePresenter=new HomePresenter(getActivity(),this);
        lazyLoad();
    }

    private void initData() {
        shared = new SharedPreferencesUtil(getActivity());
        // The popup request runs only while the stored page flag is 0 and the process-wide
        // MyUtil.activityPage is still true. Closing the popup clears the latter, so later
        // initData calls in this process skip it.
        if (shared.isActivityPage() == 0 && MyUtil.activityPage) {
            activityPage();
        }

        // Everything below runs only until the adapter exists. The adapter is created in
        // dataPageSucess, so after that a repeated call only rechecks the popup.
        if (adapter != null) return;
        // Item changes never resize the RecyclerView itself, so it can skip a full relayout when
        // items are updated.
        rv_waterfall.setHasFixedSize(true);
        rv_waterfall.setItemAnimator(null);//去掉默认的刷新动画
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not fix column gaps itself. The
        // scroll listener below does it instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_waterfall.setLayoutManager(layoutManager);
        rv_waterfall.addItemDecoration(new HomeStaggeredDividerItemDecoration(getContext(), 10, 2));
        rv_waterfall.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One entry per span. Each holds the first fully visible position in that column,
                // or RecyclerView.NO_POSITION when none is fully visible.
                int firstVisibleItems[] = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The check runs only once scrolling settles and item 1 is fully visible at
                    // the top of either column, i.e. back near the start. For example,
                    // firstVisibleItems = {1, 2} then triggers a span reassignment, which closes
                    // column gaps left by GAP_HANDLING_NONE.
                    if (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1) {
                        layoutManager.invalidateSpanAssignments();//停止滑动后重新分配列
                    }
                }
            }
        });
        // The dialog is dismissed in dataPageSucess or dataPageFail, whichever the presenter
        // calls.
        showLoadingDialog();
        homePresenter.getPageData();
    }

    private void activityPage() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("req_from", "front_page");

        UrlPath.activityInfo(getActivity(), params, new UrlPath.BaseDataCallBack<ActivityPageBean>() {
            @Override
            public void onSucess(final ActivityPageBean bean) {
                // A bean or activityInfo whose string form is "{}" counts as empty, and nothing is
                // shown.
                if (bean != null && !bean.toString().equals("{}")) {
                    if (bean.activityInfo != null && !bean.activityInfo.toString().equals("{}")) {
                        if (bean.activityInfo.jumpUrl != null && !bean.activityInfo.jumpUrl.equals("")) {
                            // The jump URL is stored in shared preferences, and the tap handlers
                            // read it back from there.
                            shared.setActivityUrl(bean.activityInfo.jumpUrl);
                        }
                        //是否已参与  0 未参与 1已经参与
                        if (bean.activityInfo.isAttend == 0) {
                            // Only the first image is used. A null images list, one that prints as
                            // "[]", or a blank first URL shows no popup.
                            if (bean.activityInfo.images != null && !bean.activityInfo.images.toString().equals("[]")) {
                                if (bean.activityInfo.images.get(0).imageUrl != null && !bean.activityInfo.images.get(0).imageUrl.equals("")) {
                                    MobclickAgent.onEvent(getContext(), "HomePagePopAdShow");
                                    // 获取活动弹窗布局的视图
                                    View customView = LayoutInflater.from(getActivity()).inflate(R.layout.view_alert_dialog_activity_page, null, false);
                                    // 创建全屏的PopupWindow实例
                                    popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    // A background drawable makes outside touches and the back key
                                    // dismiss the popup on older platform versions.
                                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                                    popupWindow.setFocusable(true);
                                    popupWindow.setOutsideTouchable(true);
                                    // Shown on the home layout once it is on the screen's window,
                                    // whose token the popup needs (the answer may come first).
                                    rootLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                                        }
                                    });
                                    // 设置好控件
                                    ImageView img_activity_page = customView.findViewById(R.id.img_activity_page);
                                    ImageView img_cloase = customView.findViewById(R.id.img_cancel);
                                    // Held final so the tap listener and submitActivity can use
                                    // the same URL that the popup image was loaded from.
                                    final String imgUrl = bean.activityInfo.images.get(0).imageUrl;
                                    Glide.with(getActivity()).load(imgUrl).apply(MyUtil.mOptions).into(img_activity_page);
                                    // 点击事件
                                    img_cloase.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MobclickAgent.onEvent(getContext(), "HomePagePopAdClose");
                                            // Clearing the process-wide flag stops initData from
                                            // requesting the popup again until the process
                                            // restarts.
                                            MyUtil.activityPage = false;
                                            popupWindow.dismiss();
                                        }
                                    });
                                    img_activity_page.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MobclickAgent.onEvent(getContext(), "HomePagePopAdAccept");
                                            //是否强登录 1是
                                            if (bean.activityInfo.isForceLogin == 1) {
                                                if (TextUtils.isEmpty(MyUtil.getToken(getActivity())))
                                                //登录
                                                {
                                                    new LoginUtil(getActivity(), LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                                                        @Override
                                                        public void onSucess() {
                                                            // jumpType 1 opens the web page and closes the
                                                            // popup, 2 does nothing, and 3 submits
                                                            // participation. In the jumpType 3 case the popup
                                                            // closes later, inside submitActivity.
                                                            if (bean.activityInfo.jumpType == 1) {
                                                                // The query string is appended with "?". It carries
                                                                // the app version name, os=android, the channel and
                                                                // the current token.
                                                                final String url = shared.getActivityUrl() + "?sv=" + MyUtil.getAppVersionName(getActivity()) + "&os=android&ch=" + CaiYaoWuDongApplication.chanle + "&cy_token=" + MyUtil.getToken(getActivity());
                                                                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                                                                intent.putExtra("url", url);
                                                                intent.putExtra("title", bean.activityInfo.title);
                                                                startActivity(intent);
                                                                popupWindow.dismiss();
                                                            } else if (bean.activityInfo.jumpType == 2) {
                                                            } else if (bean.activityInfo.jumpType == 3) {
                                                                //提交活动
                                                                submitActivity(img_activity_page, bean.activityInfo.id, imgUrl);
                                                            }

                                                        }

                                                        @Override
                                                        public void onFail() {

                                                        }
                                                    });
                                                } else {
                                                    if (bean.activityInfo.jumpType == 1) {
                                                        final String url = shared.getActivityUrl() + "?sv=" + MyUtil.getAppVersionName(getActivity()) + "&os=android&ch=" + CaiYaoWuDongApplication.chanle + "&cy_token=" + MyUtil.getToken(getActivity());
                                                        Intent intent = new Intent(getActivity(), WebviewActivity.class);
                                                        intent.putExtra("url", url);
                                                        intent.putExtra("title", bean.activityInfo.title);
                                                        startActivity(intent);
                                                        popupWindow.dismiss();
                                                    } else if (bean.activityInfo.jumpType == 2) {
                                                    } else if (bean.activityInfo.jumpType == 3) {
                                                        //提交活动
                                                        submitActivity(img_activity_page, bean.activityInfo.id, imgUrl);
                                                    }
                                                }

                                            } else {
                                                if (bean.activityInfo.jumpType == 1) {
                                                    // Without forced login the cy_token parameter is
                                                    // left out of the URL.
                                                    final String url = shared.getActivityUrl() + "?sv=" + MyUtil.getAppVersionName(getActivity()) + "&os=android&ch=" + CaiYaoWuDongApplication.chanle;
                                                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                                                    intent.putExtra("url", url);
                                                    intent.putExtra("title", bean.activityInfo.title);
                                                    startActivity(intent);
                                                    popupWindow.dismiss();
                                                } else if (bean.activityInfo.jumpType == 2) {
                                                } else if (bean.activityInfo.jumpType == 3) {
                                                    //提交活动
                                                    submitActivity(img_activity_page, bean.activityInfo.id, imgUrl);
                                                }
                                            }

                                        }
                                    });
                                }

                            }
                        } else {//已经参与
                            if (bean.activityInfo.isAttend == 1) {
                            }
                        }
                    }
                }

            }

            @Override
            public void onFail(String errorMsg) {
                // Any request failure is shown as a toast, and no popup appears.
                MyUtil.setToast(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Animates a copy of the image from targetView's window position to actionView, both measured
     * in window coordinates. It moves the copy and shrinks it to 10% over 500 ms. For example, a
     * target at (100, 800) and a cart at (900, 1700) give moveX 800 and moveY 900. A null
     * actionView does nothing.
     */
    public static void showAssignView(final Activity activity, View targetView, View actionView,String imageUrl) {
        if (null == actionView) {
            return;
        }

        int[] start_location = new int[2];
        targetView.getLocationInWindow(start_location);

        int[] end_location = new int[2];
        actionView.getLocationInWindow(end_location);// 购物车的坐标
        int moveX = end_location[0] - start_location[0];
        int moveY = end_location[1] - start_location[1];
        // The copy is added to the decor view so it can travel across the whole window, above the
        // fragment's own layout.
        final ViewGroup rootView = (ViewGroup) activity.getWindow()
                .getDecorView();
        final View view = getAssignView(activity, start_location,rootView,imageUrl);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", 0, moveX);
        animatorX.setDuration(500);

        ObjectAnimator animatorScaleX= ObjectAnimator.ofFloat(view, "scaleX", 1.0f,0.1f);
        animatorScaleX.setDuration(500);

        ObjectAnimator animatorScaleY= ObjectAnimator.ofFloat(view, "scaleY", 1.0f,0.1f);
        animatorScaleY.setDuration(500);

        ObjectAnimator animatorY = new ObjectAnimator();
        // Only the Y move accelerates while X stays linear, which bends the path into a curve
        // toward the cart.
        animatorY.setInterpolator(new AccelerateInterpolator());
        animatorY.setPropertyName("translationY");
        animatorY.setTarget(view);
        animatorY.setFloatValues(0, moveY);
        animatorY.setDuration(500);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX,  animatorY,animatorScaleX,animatorScaleY);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The temporary view is removed from the decor view when the animation ends, so no
                // copy stays on screen.
                if(view != null){
                    rootView.removeView(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
        });
        animatorSet.start();
    }

    /**
     * The image view is added to the decor view before its params are set. The decor view is a
     * FrameLayout, so FrameLayout.LayoutParams apply. The view is 840 by 930 pixels and is shifted
     * 300 pixels left and up from loc. For example, loc (100, 800) gives leftMargin -200 and
     * topMargin 500.
     */
    public static View getAssignView(Activity activity, int[] loc,ViewGroup rootView,String imageUrl) {
        ImageView iView = new ImageView(activity);
        rootView.addView(iView);

        FrameLayout.LayoutParams pamas = new FrameLayout.LayoutParams(840,930);
        Glide.with(activity).load(imageUrl).apply(MyUtil.mOptions).into(iView);
        pamas.leftMargin = loc[0]-300;
        pamas.topMargin = loc[1]-300;

        iView.setLayoutParams(pamas);
        return iView;
    }


    /**
     * Posts activity_id. When isSuccess is 1 it flies the image to the host's cart view and stores
     * page flag 2. If a token exists, it then refreshes the cart count, and the popup is closed
     * only once that count arrives.
     */
    private void submitActivity(final ImageView imageView, int id, final String imgUrl) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("activity_id", String.valueOf(id));

        UrlPath.submitActivityInfo(getContext(), params, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean bean) {
                if (bean != null && !bean.toString().equals("{}")) {
                    if (bean.isSuccess == 1) {
                        // The host activity must be a LikeBaseActivity for getCarView, and a
                        // HomeActivity for the badge update below.
                        LikeBaseActivity activity=(LikeBaseActivity)getActivity();
                        showAssignView(getActivity(),imageView, activity.getCarView(),imgUrl);
                        MyUtil.setSuccessToast(getActivity(), "活动参与成功");
                        shared.setActivityPage(2);
                        //异步更新数量
                        if (!TextUtils.isEmpty(MyUtil.getToken(getActivity()))) {
                            DataService.getCarNum(new DataService.DataCallBack() {
                                @Override
                                public void onSucess(Object obj) {
                                    if (obj != null) {
                                        // The count arrives as an object and is parsed from its
                                        // string form. A non-numeric value throws
                                        // NumberFormatException. The badge at position 3 then
                                        // shows it.
                                        OrderFragmentTab.orderNum = Integer.parseInt(obj.toString());
                                        ((HomeActivity) getActivity()).setMsgPostion(3, OrderFragmentTab.orderNum);
                                        popupWindow.dismiss();
                                    }
                                }

                                @Override
                                public void onFail(String errorMsg) {

                                }
                            });
                        }
                    }

                }
            }

            @Override
            public void onFail(String errorMsg) {
                // On failure the popup closes unless the message is empty or equals the no-network
                // string. In those cases the popup stays open so the image can be tapped again.
                if (!TextUtils.isEmpty(errorMsg) && !errorMsg.equals(getResources().getString(R.string.net_no))) {
                    popupWindow.dismiss();
                }
                MyUtil.setToast(getActivity(), errorMsg);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ArrayList<FoodBean> getData() {
        return new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is told the fragment is gone, so it can drop what it holds.
        if (adapter!=null)adapter.setDestroy();
    }
    @Override
    public void dataPageSucess(FirstPageBean pageBean) {
        dismissLoadingDialog();
        if (adapter==null){
            adapter = new HomeListAdapter(getActivity(),homePresenter,pageBean);
            rv_waterfall.setAdapter(adapter);
        }
        adapter.replaceAll(foodList);
        //下拉刷新
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads no data. It only ends the refresh animation after 2000
                // ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        //加载更多
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests pageNum. Since the counter moves only on success, a retry after a
                // failure asks for the same page.
                homePresenter.getLikePageData(pageNum);
            }
        });
        if (pageBean.inTemplate==0){
            llt_modify_location.setVisibility(View.VISIBLE);
        }else{
            llt_modify_location.setVisibility(View.GONE);
        }
        // The first like page is requested right after the first page. For example, pageNum 1
        // here, then 2 on the next load-more once page 1 has arrived.
        homePresenter.getLikePageData(pageNum);
    }

    @Override
    public void dataPageFail(String errorMsg) {
        dismissLoadingDialog();
        // The empty layout is only shown while no list exists. Its reload shows the dialog and
        // repeats the page request. Once a list is built, a failure leaves it in place.
        if (adapter==null){
            showEmptLayout(rootLayout, new BaseFragment.OnReload() {
                @Override
                public void onReload() {
                    showLoadingDialog();
                    homePresenter.getPageData();
                }
            });
        }
    }

    @Override
    public void dataLikeSucess(LikeDataBean likeBean) {
        refreshlayout.finishLoadMore();
        // For example, after page 1 arrives pageNum becomes 2, so the next load-more asks for page
        // 2.
        pageNum++;
        // The last page's items are added too, and then load-more is turned off for good.
        foodList.addAll(likeBean.likeList);
        // New items are inserted at the adapter's current size, i.e. appended after what is
        // already shown.
        adapter.addData(adapter.getDataSize(),likeBean.likeList);
        adapter.notifyDataSetChanged();
        if (likeBean.isLastPage==1){
            refreshlayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void dataLikeFail(String errorMsg) {
        refreshlayout.finishLoadMore();
    }

    public void initOverlay() {

        HashMap<String, String> params = new HashMap<String, String>();

        // The request is sent with no parameters. A failure only shows a toast and keeps the
        // previous polygons.
        UrlPath.selectCoordinate(getActivity(), params, new UrlPath.BaseDataCallBack<SelectCoordinateBean>() {
            @Override
            public void onSucess(SelectCoordinateBean bean) {
                if (bean != null && !bean.toString().equals("{}")) {
                    // Each inner list is one polygon of lat/lng strings parsed to doubles. A
                    // non-numeric value throws NumberFormatException. The old polygons are cleared
                    // first, so polygons from a previous answer are not tested.
                    if (bean.coordinate != null && bean.coordinate.size() > 0) {
                        List<List<SelectCoordinateBean.CoordinateBean>> coordinate = bean.coordinate;
                        drawPolygon.clear();
                        for (int j = 0; j < coordinate.size(); j++) {
                            List<LatLng> points = new ArrayList<LatLng>();
                            for (int i = 0; i < coordinate.get(j).size(); i++) {
                                SelectCoordinateBean.CoordinateBean coordinateBean = coordinate.get(j).get(i);
                                points.add(new LatLng(Double.parseDouble(coordinateBean.lat), Double.parseDouble(coordinateBean.lng)));
                            }
                            drawPolygon.add(points);
                        }
                        //判断地址是否在框内
                        if (MyUtil.getShippingAddress(getActivity()) != null) {
                            MyShippingAddress take = MyUtil.getShippingAddress(getActivity());
                            LatLng center = new LatLng(Double.parseDouble(take.addressLatitude), Double.parseDouble(take.addressLongitude));
                            isPolygonContains(center);
                        }

                    }
                    // Type "all" hides the location bar whether or not any polygons arrived.
                    if ("all".equals(bean.type)) {
                        llt_modify_location.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                MyUtil.setToast(getActivity(), errorMsg);
            }
        });
    }

    /**
     * True when the last tested point lay inside at least one polygon. Each test resets it to
     * false before searching.
     */
    private boolean isNearbyListLatLng=false;
    //收货地址是否在框内
    private void isPolygonContains(LatLng latLng) {
        // With no polygons or a null point the test is skipped, and the previous result is kept.
        if (drawPolygon != null && drawPolygon.size() > 0 && latLng != null) {
            isNearbyListLatLng = false;
            // The search stops at the first polygon that contains the point.
            for (List<LatLng> list : drawPolygon) {
                if (SpatialRelationUtil.isPolygonContainsPoint(list, latLng)) {
                    isNearbyListLatLng = true;
                    break;
                } else {
                    if (!isNearbyListLatLng) {
                    }
                }
            }

        }
    }

    /**
     * Polygons from the latest coordinate answer, each a list of points forming one ring.
     */
    private List<List<LatLng>> drawPolygon = new ArrayList<>();

    /**
     * Created in activityPage. It is dismissed by the close button, a web jump, the cart-count
     * callback, or a submit failure other than no network.
     */
    private PopupWindow popupWindow;

}
