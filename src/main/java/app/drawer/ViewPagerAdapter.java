/*
 * A pager adapter over a fixed list of ready-made views, each with a title at the same index. The
 * View itself is the key for its page: instantiateItem adds it and returns it, isViewFromObject
 * compares by identity, and destroyItem removes it from the container.
 */
package app.drawer;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ViewPagerAdapter extends PagerAdapter {
    private final ArrayList<String> titles;
    private final ArrayList<View> views;

    public ViewPagerAdapter(ArrayList<View> views, ArrayList<String> titles) {
        Intrinsics.checkNotNullParameter(views, "views");
        Intrinsics.checkNotNullParameter(titles, "titles");
        this.views = views;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(obj, "object");
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        // The count comes from views, so titles needs at least that many entries, or getPageTitle
        // throws IndexOutOfBoundsException.
        return this.views.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.titles.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        // A view can have only one parent, so adding a view that is still attached elsewhere
        // throws IllegalStateException.
        viewGroup.addView(this.views.get(i));
        ArrayList<View> arrayList = this.views;
        return arrayList.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(obj, "object");
        return view == obj;
    }
}
