/*
 * Shows a category browser with three linked parts: a horizontal row of top categories, a left
 * list of subcategories and a paged right list of foods. Loading starts once the views exist and
 * the fragment is visible. initData builds the presenter, giving it this fragment as the view, and
 * asks for the selected top category. The answers arrive in topSuccess, leftSuccess and
 * rightSuccess, which rebuild the adapters and store topList, leftList and pageInfo. topID,
 * topIndex and leftIndex are state shared by clicks, pull-to-refresh and load-more: each changes
 * them and then requests again.
 */
package com.garmevan.fresh.ui.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.CatagoryLeftBean;
import com.garmevan.fresh.data.model.CatagroyTopBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.PageInfo;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.base.adapter.deprecated.RecyclerAdapter;
import com.garmevan.fresh.ui.base.adapter.recycler.RecyclerViewHolder;
import com.garmevan.fresh.ui.category.adapter.CatagoryLeftAdapter;
import com.garmevan.fresh.ui.category.adapter.CatagoryRightAdapter;
import com.garmevan.fresh.ui.category.presenter.CatagoryPresenter;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.search.SearchActvity;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CategoryFragmentTab extends TabBaseFragment implements CatagoryContact.ICatgView, CatagoryLeftAdapter.ItemClickListener {
    private  RecyclerView top_list ,rv_left,rv_right;
    private RecyclerAdapter<CatagroyTopBean> recyclerTopAdapter;
    private  List<CatagroyTopBean> topList;
    /**
     * topID is the cid of the chosen top category, with 0 meaning none chosen yet. topIndex and
     * leftIndex are positions in topList and leftList.
     */
    private  int topID =0 , topIndex =0 ,leftIndex =0;
    private CatagoryLeftAdapter leftAdapter;
    private CatagoryRightAdapter rightAdapter;
    private  CatagoryPresenter clgPresenter;
    private PageInfo pageInfo ;
    private ViewGroup  rootLayout;
    private List<CatagoryLeftBean> leftList;
    private SmartRefreshLayout refreshlayout;
    /**
     * Set once the views are found in onCreateView; lazyLoad waits for it as well as for
     * isVisible.
     */
    private boolean isPrepared;
    private RelativeLayout searchText;

    @Override
    public void onCartChanged(AddFoodMessage message) {
        // A cart change can arrive before any food page has loaded; until rightAdapter exists
        // there is nothing to update.
        if (rightAdapter==null)return;
        // A message with a food id updates one item's count. Without one, the whole food map is
        // applied, and a null map is ignored.
        if (!TextUtils.isEmpty(message.getFoodId())){
            rightAdapter.notifyFoodDataNum(message.getFoodId(),message.getFoodNum());
        }else{
            if (message.getMapFood()==null)return;
            rightAdapter.notifyFoodAllData(message.getMapFood());
        }
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catagory_layout,container,false);
        rv_left = view.findViewById(R.id.catagroy_recycler_left);
        rv_right = view.findViewById(R.id.catory_recycler_right);
        top_list =  view.findViewById(R.id.catagory_top_scrollview);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        rootLayout = view.findViewById(R.id.root_layout);
        searchText = view.findViewById(R.id.home_search_background);
        isPrepared = true;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    private void initData() {
        // A non-null presenter means the listeners are already set and the first request is made,
        // so repeated lazyLoad calls do neither twice.
        if (clgPresenter!=null)return;
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActvity.startSerachActivity(getContext());
            }
        });
        rv_left.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_right.setLayoutManager(new LinearLayoutManager(getActivity()));
         clgPresenter = new CatagoryPresenter(this);
        showLoadingDialog();
         // topSuccess replaces a topID of 0 with the first top category; one that selectCategory
         // already stored is the one asked for.
         clgPresenter.getTopList(topID,0,0);
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               // Refresh steps back one category. With leftIndex 2 it moves to 1 and asks for page
               // 0 of that subcategory. With leftIndex 0 and topIndex 3 it moves to top 2, takes
               // its cid and asks with cid 0. With both at 0 nothing is requested.
               if (leftIndex>0){
                   leftIndex --;
                   leftAdapter.setIndext(leftIndex);
                   leftAdapter.notifyDataSetChanged();
                   clgPresenter.getTopList(topID,leftList.get(leftIndex).cid,0);
               }else if (leftIndex==0&&topIndex>0){
                   topIndex--;
                   topID = topList.get(topIndex).cid;
                   recyclerTopAdapter.notifyDataSetChanged();
                   clgPresenter.getTopList(topID,0,0);
               }
                refreshLayout.finishRefresh();
            }
        });
        refreshlayout.setEnableLoadMore(true);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
               // A lastPage other than 1 means more pages remain, so the next page (nextNum) of
               // the current subcategory is requested.
               if (pageInfo!=null&&pageInfo.lastPage!=1){
                   clgPresenter.getTopList(topID,leftList.get(leftIndex).cid,pageInfo.nextNum);
                   return;
               }
               // Last page reached: move on to the next left category, then to the next top category
               if (leftList!=null&&leftIndex<leftList.size()-1){
                   leftIndex ++;
                   leftAdapter.setIndext(leftIndex);
                   leftAdapter.notifyDataSetChanged();
                   clgPresenter.getTopList(topID,leftList.get(leftIndex).cid,0);
               }else if (leftList!=null&&leftIndex>=leftList.size()-1&&topIndex<topList.size()-1){
                   topIndex ++;
                   topID = topList.get(topIndex).cid;
                   recyclerTopAdapter.notifyDataSetChanged();
                   clgPresenter.getTopList(topID,0,0);
               }

            }
        });
    }

    @Override
    public void topSuccess(List<CatagroyTopBean> topList) {
        // With topID 0, the first entry becomes the selection. A topID set earlier by
        // selectCategory is kept.
        if (topID==0)
            topID = topList.get(0).cid;
        this.topList = topList;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        top_list.setLayoutManager(linearLayoutManager);
       // The adapter is rebuilt on each topSuccess.
       recyclerTopAdapter = new RecyclerAdapter<CatagroyTopBean>(getContext(), topList, R.layout.fragment_catagory_top_item) {
            @Override
            protected void onBindData(RecyclerViewHolder holder, CatagroyTopBean bean, int position) {
                holder.setText(R.id.home_categort_shucai_text,bean.catagroyName);
                holder.setTag(R.id.catagory_top_layout_id,bean.cid);
                holder.setOnClickListener(R.id.catagory_top_layout_id, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topIndex = position;
                        // The cid is read back from the tag that onBindData set on this same view.
                        topID = Integer.parseInt(v.getTag()+"");
                        notifyDataSetChanged();
                        showLoadingDialog();
                        clgPresenter.getTopList(topID,0,0);
                    }
                });
               // Binding highlights the item whose cid equals topID and sets topIndex to its
               // position. After selectCategory sets only topID, redrawing the row is what brings
               // topIndex into line.
               if (topID==CategoryFragmentTab.this.topList.get(position).cid){
                   topIndex = position;
                   holder.setTextColor(R.id.home_categort_shucai_text, getResources().getColor(R.color.global_text_one));
               }else{
                   holder.setTextColor(R.id.home_categort_shucai_text, getResources().getColor(R.color.global_text_two));
               }
                holder.setImageResource(getContext(),R.id.home_categort_shucai,bean.picUrl);
            }


        };
        top_list.setAdapter(recyclerTopAdapter);
    }

    @Override
    public void leftSuccess(List<CatagoryLeftBean> leftList) {
         // A new left list always starts with its first subcategory selected.
         leftIndex = 0;
        this.leftList = leftList;
        leftAdapter = new CatagoryLeftAdapter(leftList,getContext());
        leftAdapter.setIndext(leftIndex);
        rv_left.setAdapter(leftAdapter);
        leftAdapter.setItemClickListener(this);
    }

    @Override
    public void rightSuccess(PageInfo pageInfo, List<FoodBean> list) {
        this.pageInfo =pageInfo;
        dismissLoadingDialog();
        refreshlayout.finishRefresh();
        // Clears any no-more-data state left by finishLoadMoreWithNoMoreData, so load-more can
        // fire again after the category changes.
        refreshlayout.setNoMoreData(false);
        refreshlayout.finishLoadMore(0);
        String categoruName="";
        if (leftList!=null&&leftList.size()>leftIndex){
            categoruName = leftList.get(leftIndex).categoryName;
        }
        // nowNum 1 is a first page: it gets a new adapter titled with the current subcategory
        // name. Later pages are appended to the adapter that is already there.
        if (pageInfo.nowNum ==1){
             rightAdapter = new CatagoryRightAdapter(list,getContext(),categoruName);
            rv_right.setAdapter(rightAdapter);
        }else{
            rightAdapter.addFoodData(list);
        }
        // The click listener is set again for every page, on whichever adapter is current.
        rightAdapter.setItemClickListener(new CatagoryRightAdapter.ItemClickListener() {
            @Override
            public void click(String foodID) {
                ProductDetailsActivity.startFoodDetails(getActivity(),foodID);
            }
        });

        // The end is shown only on the last page of the last subcategory of the last top category.
        // For example, with 3 top categories and 4 subcategories that is topIndex 2, leftIndex 3
        // and lastPage 1.
        if (pageInfo!=null&&pageInfo.lastPage==1&&topIndex==topList.size()-1&&leftIndex==leftList.size()-1){
            refreshlayout.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void leftfailure(String msg) {
        dismissLoadingDialog();
        // Reload asks with 0 for all three arguments. The topID field keeps its value, so
        // topSuccess keeps a selection that was already made.
        showEmptLayout(rootLayout, new BaseFragment.OnReload() {
            @Override
            public void onReload() {
                showLoadingDialog();
                clgPresenter.getTopList(0,0,0);
            }
        });
    }

    @Override
    public void rightfailure(String msg) {
        // Both indicators are stopped, so neither keeps spinning after a failed page.
        refreshlayout.finishRefresh();
        refreshlayout.finishLoadMore();
        dismissLoadingDialog();
    }


    @Override
    public void click(int cid, int index) {
        // The index is stored so that load-more, refresh and rightSuccess's title and end check
        // work from this subcategory. Page 0 is then requested under the current top category.
        this.leftIndex = index;
        clgPresenter.getTopList(topID,cid,0);
    }

    public void  selectCategory(String  categoryId){
        // Before the top row exists, only topID is stored, and initData's first request uses it.
        // After that, the row is redrawn to move the highlight and the new top category is
        // requested. A non-numeric id makes parseInt throw.
        if (recyclerTopAdapter != null) {
            topID = Integer.parseInt(categoryId);
           recyclerTopAdapter.notifyDataSetChanged();
            showLoadingDialog();
            clgPresenter.getTopList(topID,0,0);
        } else {
            topID = Integer.parseInt(categoryId);
        }
    }
}
