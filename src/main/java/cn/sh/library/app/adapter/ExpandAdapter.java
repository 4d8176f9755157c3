/*
 * Shows a list of CollectionInfo records as rows of an expandable list, with one detail layout
 * inflated for each row. setLists installs the records and asks the list to redraw; until it is
 * called, getCount reports zero rows. getView reuses a recycled row through the ViewHolder stored
 * in its tag, fills the text fields, colors the status by its code, and attaches a listener that
 * flips the arrow icon as the row opens or closes.
 */
package cn.sh.library.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sh.library.app.R;
import cn.sh.library.app.bean.CollectionInfo;

import com.andexert.expandablelayout.library.ExpandableLayoutItem;
import com.andexert.expandablelayout.library.OnExpandableListener;

import java.util.List;

public class ExpandAdapter extends BaseAdapter{
    private Context mContext;
    private List<CollectionInfo> lists;
    /**
     * Keeps the caller's list itself, not a copy; notifyDataSetChanged makes the list view call
     * getCount and getView again.
     */
    public void setLists(List<CollectionInfo> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public ExpandAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list before setLists gives zero rows, so no position is ever requested.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int i) {
        // Expects a position below getCount, which also means the list has been set.
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means no recycled row is available, so the nine child lookups run once per
        // inflated row and are cached in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_detail_collection, null);
            holder.tvLibAddress = view.findViewById(R.id.tv_lib_address);
            holder.tvType = view.findViewById(R.id.tv_type);
            holder.tvStatus = view.findViewById(R.id.tv_status);
            holder.tvCallNo = view.findViewById(R.id.tv_ibsn);
            holder.tvColAddress = view.findViewById(R.id.tv_col_address);
            holder.tvCode = view.findViewById(R.id.tv_code);
            holder.row = view.findViewById(R.id.row);
            holder.img = view.findViewById(R.id.img);
            holder.tvDate = view.findViewById(R.id.tv_date);
            view.setTag(holder);
        }else{
            // For a recycled row every field below must be set again, or it would keep showing an
            // earlier record's values.
            holder = (ViewHolder)view.getTag();
        }

        CollectionInfo info = lists.get(i);
        holder.tvLibAddress.setText(info.getLocationcn());
        holder.tvType.setText(info.getItemtypecn());
        holder.tvCallNo.setText(info.getCallno());
        holder.tvStatus.setText(info.getItemstatuscn());
        holder.tvColAddress.setText(info.getCollectioncn());
        holder.tvCode.setText(info.getBarcode());
        holder.tvDate.setText(info.getDuedate());
        // The raw code picks the color, while tvStatus shows the display text from
        // getItemstatuscn; for example "dmg" picks col_book_status_dmg.
        String status = info.getItemstatus();
        // A missing item status counts as none of the five codes, which keep the plain color.
        switch (status == null ? "" : status){
            case "i":
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.col_book_status_i));
                break;
            case "dmg":
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.col_book_status_dmg));
                break;
            case "o":
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.col_book_status_o));
                break;
            case "t":
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.col_book_status_t));
                break;
            case "m":
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.col_book_status_m));
                break;
            default:
                // Resetting to col_text clears a status color left over from the row's previous
                // record.
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.col_text));
                break;
        }
        // holder is reassigned above, so the anonymous listener needs this final copy.
        final ViewHolder finalHolder = holder;
        // Set on every bind so the listener refers to this row's own arrow image.
        holder.row.setOnExpandableListener(new OnExpandableListener() {
            @Override
            public void OnExpand(boolean expanded) {
                if (expanded) {
                    finalHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_up));
                } else {
                    finalHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_down));
                }
            }
        });
        return view;
    }
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        private TextView tvLibAddress;
        private TextView tvType;
        private TextView tvStatus;
        private TextView tvCallNo;
        private TextView tvColAddress;
        private TextView tvCode;
        private TextView tvDate;
        private ExpandableLayoutItem row;
        private ImageView img;
    }
}
