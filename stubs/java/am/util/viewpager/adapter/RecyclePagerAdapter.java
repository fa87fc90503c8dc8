package am.util.viewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for am.util viewpager's RecyclePagerAdapter (library not on Maven Central): a
 * PagerAdapter built like a RecyclerView.Adapter. Pages are holders made by onCreateViewHolder
 * and filled by onBindViewHolder; the holder of a page that leaves is kept and bound again for
 * the next page. notifyDataSetChanged rebinds the pages on screen.
 */
public abstract class RecyclePagerAdapter<VH extends RecyclePagerAdapter.PagerViewHolder> extends PagerAdapter {

    private final SparseArray<List<VH>> recycled = new SparseArray<>();

    public abstract int getItemCount();

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        List<VH> pool = recycled.get(viewType);
        VH holder = pool != null && !pool.isEmpty() ? pool.remove(pool.size() - 1) : onCreateViewHolder(container, viewType);
        holder.viewType = viewType;
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        List<VH> pool = recycled.get(holder.viewType);
        if (pool == null) {
            pool = new ArrayList<>();
            recycled.put(holder.viewType, pool);
        }
        pool.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((PagerViewHolder) object).itemView == view;
    }

    /** Every page counts as changed, so notifyDataSetChanged binds the shown pages again. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public abstract static class PagerViewHolder {

        public final View itemView;
        int viewType;

        public PagerViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
