/*
 * Shows Showcase banners in a ViewPager2 that advances one page every 5 seconds and opens a
 * publication list when a banner is tapped. One Handler and the autoScrollTask runnable are shared
 * by the page callback and every item's touch listener. Each page selection or finished touch
 * removes any pending advance and schedules a new one, and a touch-down removes it so the pager
 * holds still while pressed. lastTouchTime, also shared across items, times the press to tell a
 * tap from other gestures.
 */
package app.ui.adapters.content;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.academy.records.Showcase;
import app.data.DataManager;
import app.ui.publication.SimpleActivityViewHolder;

import com.brilerix.academy.R;
import com.brilerix.academy.api.Constants;
import com.brilerix.academy.ui.activities.PublicationListActivity;

import java.util.List;

public class BannerSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Showcase> items;
    public Context context;
    public ViewPager2 pager;

    public long lastTouchTime;

    public Handler handler;
    /**
     * Wraps with modulo: with 3 pages and page 2 showing, (2 + 1) % 3 = 0 returns to the first
     * banner. The count comes from the pager's adapter, not from items.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % (pager.getAdapter().getItemCount()));
        }
    };

    public BannerSliderAdapter(Context context, List<Showcase> items, ViewPager2 pager) {
        this.context = context;
        this.items = items;
        this.pager = pager;

        // The no-argument Handler binds to the looper of the constructing thread, so the advances
        // run on whichever thread built this adapter.
        handler = new Handler();
        ViewPager2.OnPageChangeCallback viewPagerCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Removing first keeps at most one advance pending, so the 5000 ms delay counts
                // from the latest page change.
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            }
        };
        pager.registerOnPageChangeCallback(viewPagerCallback);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binding also stamps lastTouchTime. The touch listener overwrites it on each ACTION_DOWN
        // before the tap test reads it.
        lastTouchTime = System.currentTimeMillis();

        SimpleActivityViewHolder h = ((SimpleActivityViewHolder) holder);
        Showcase showcase = items.get(position);
        // Image URLs containing "http" are used as given. Anything else is treated as a media path
        // and inserted into the format string from Constants.
        String path = showcase.getImageUrl().contains("http") ? showcase.getImageUrl()
                : String.format(Constants.getInstance().getMedia(), showcase.getImageUrl());
        com.bumptech.glide.Glide.with(h.context).asDrawable().load(path).placeholder(R.drawable.pub_holder).into(h.image);
        h.title.setText(showcase.getDescription());

        h.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN claims the gesture, so this view receives the
                // matching ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.removeCallbacks(autoScrollTask);
                    lastTouchTime = System.currentTimeMillis();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, 5000);
                    long now = System.currentTimeMillis();
                    // A press released within 200 ms counts as a tap. Down at 1000 ms and up at
                    // 1150 ms gives 150 < 200 and opens the list, while a 300 ms press only
                    // restarts the timer.
                    if (now - lastTouchTime < 200) {
                        Intent intent = new Intent(context, PublicationListActivity.class);
                        intent.putExtra("publication_type", items.get(position).getType());
                        intent.putExtra("publication_title", items.get(position).getDescription());
                        intent.putExtra("publication_type_id", DataManager.getInstance().getPublicationTypeId(items.get(position).getType()));
                        // The boolean extra is true only when the show type equals "activité"
                        // exactly, accent included.
                        intent.putExtra("publication_is_activity", items.get(position).getShowType().equals("activité"));
                        context.startActivity(intent);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, 5000);
                }
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns 1, so only this branch runs.
        switch (viewType) {
            case 1: {
                return new SimpleActivityViewHolder(context, LayoutInflater.from(context).inflate(R.layout.simple_activity_item, parent, false));
            }
            default: {
                return null;
            }
        }
    }
}
