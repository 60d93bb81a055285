/*
 * Shows one RecyclerView list that mixes saved-video rows and promo-banner rows from a single list
 * of DownloadItem. getItemViewType, onCreateViewHolder and onBindViewHolder all split on the
 * item's type: 0 means a video row and anything else a promo row. Video rows get a thumbnail plus
 * a checkbox; checkMode sets whether the checkbox is visible and selectedItems sets whether it is
 * ticked. setItems and setShowCheckboxes change that state and redraw every row.
 */
package adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.takatak.videodownloader.mxplayer.nowatermark.R;

import java.util.ArrayList;
import java.util.List;

import tiktok.downloadmanager.Model.DownloadItem;

public class PromoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Every adapter method reads this list. The constructor keeps the caller's own list, while
     * setItems swaps in a private copy.
     */
    private List<DownloadItem> items = new ArrayList<>();
    /**
     * Items whose checkbox shows as ticked. Membership is tested with contains, so it follows
     * DownloadItem's equals.
     */
    private List<DownloadItem> selectedItems = new ArrayList<>();
    Context context;
    boolean checkMode = false;

    public PromoListAdapter(Context context, ArrayList<DownloadItem> items) {

        this.items = items;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // view type 0 is a saved video, anything else a promo banner
    @Override
    public int getItemViewType(int position) {
        // Any non-zero type maps to 1, so types 1, 2 or 7 all get the promo layout, and only two
        // holder kinds ever exist.
        return items.get(position).getType() == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DownloadItem item = items.get(position);

        // The casts below depend on onCreateViewHolder creating a VideoHolder for view type 0 and a PromoHolder
        // otherwise. Changing the type test here, in getItemViewType or in onCreateViewHolder alone causes a ClassCastException.
        if (items.get(position).getType() == 0) {
            VideoHolder videoHolder = (VideoHolder) holder;


            // Glide loads the item's path into the thumbnail and shows the placeholder drawable
            // until the image arrives.
            Glide.with(context).load(item.getPath()).placeholder(R.drawable.ic_placeholder).into(videoHolder.thumbnail);

            // Both branches are set because holders are recycled. A row reused from check mode
            // would otherwise keep its container visible.
            if (checkMode) {
                videoHolder.container.setVisibility(View.VISIBLE);
            } else {
                videoHolder.container.setVisibility(View.GONE);
            }

            // The checkbox is set explicitly either way, so a recycled holder never carries a tick
            // from the item it showed before.
            if (selectedItems.contains(items.get(position))) {
                videoHolder.checkBox.setChecked(true);
            } else {
                videoHolder.checkBox.setChecked(false);
            }

        } else {
            PromoHolder promoHolder = (PromoHolder) holder;

            // Appending an empty string hands Glide a String, whatever type getLogo returns.
            Glide.with(context).load(item.getLogo() + "").into(promoHolder.logo);
            promoHolder.titleView.setText(item.getTitle());
            promoHolder.descView.setText(item.getDescription());
            Log.e("promoList", item.getPromoInfo());

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            return new VideoHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lyricalappvideo_saved, parent, false));
        } else {
            return new PromoHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.promo_banner, parent, false));
        }
    }

    /**
     * Copies both lists, so later changes to the caller's lists are not seen until setItems is
     * called again. notifyDataSetChanged then rebinds all rows.
     */
    public void setItems(ArrayList<DownloadItem> downloadItems, ArrayList<DownloadItem> selectedItems) {
        this.items = new ArrayList<>(downloadItems);
        this.selectedItems = new ArrayList<>(selectedItems);
        notifyDataSetChanged();
    }


    public void setShowCheckboxes(boolean checkboxes) {
        this.checkMode = checkboxes;
        notifyDataSetChanged();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ConstraintLayout container;
        CheckBox checkBox;

        public VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgpreview);
            container = itemView.findViewById(R.id.constraint);
            checkBox = itemView.findViewById(R.id.checkbox);


        }
    }

    public class PromoHolder extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView titleView;
        private TextView descView;
        private TextView installButton;

        public PromoHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.imglogo);
            titleView = itemView.findViewById(R.id.txtTitle);
            descView = itemView.findViewById(R.id.txtdesc);
            installButton = itemView.findViewById(R.id.txtInstall);
        }
    }
}
