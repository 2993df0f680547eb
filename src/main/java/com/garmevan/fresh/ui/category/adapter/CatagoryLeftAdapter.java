/*
 * Shows a column of category names where the selected row is transparent and every other row has
 * the line colour. Tapping a row makes it the selected one, passes its cid and position to the
 * listener and redraws every row.
 */
package com.garmevan.fresh.ui.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.CatagoryLeftBean;

import java.util.List;

public class CatagoryLeftAdapter extends RecyclerView.Adapter<CatagoryLeftAdapter.leftViewHolder> {

    private List<CatagoryLeftBean> list;
    private Context context;
    /**
     * Adapter position of the highlighted row. It starts at 0, so the first row is selected at
     * first. setIndext only stores the value and does not redraw any rows.
     */
    private int indext=0;
    private ItemClickListener itemClickListener;


    public CatagoryLeftAdapter(List<CatagoryLeftBean> list, Context context) {
        this.list = list;
        this.context = context;
    }


    public void setIndext(int indext) {
        this.indext = indext;
    }

    @NonNull
    @Override
    public leftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.fragment_catagory_left_item,parent,false);
        return new leftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull leftViewHolder holder, int position) {
        CatagoryLeftBean bean= list.get(position);
        holder.tv_name.setText(bean.categoryName);
        // Each row is reset to the line colour first because holders are recycled. Without this, a
        // reused holder that was once selected would stay transparent.
        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.global_line_one));
        if(position==indext){
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The bound position is stored as a tag, so the click handler reads which row was tapped
        // from the view.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection only moves while a listener is set; with no listener, a tap
                // changes nothing.
                if(itemClickListener!=null){
                    indext=(int)v.getTag();
                    itemClickListener.click(bean.cid,indext);
                    // Every row is redrawn so the old row gets the line colour back and the new
                    // one turns transparent.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return list==null?0:list.size();
    }


    class leftViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        public leftViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.catagroy_left_item_text);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener{
        void click(int cid,int position);
    }
}
