package com.app.shopit.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import nl.psdcompany.duonavigationdrawer.views.DuoOptionView;

import java.util.ArrayList;

/**
 * Side menu rows. Keeps every row view it hands out so that selection can be changed later.
 */
public final class SideMenuAdapter extends BaseAdapter {


    private  ArrayList<String> items = new ArrayList<>();
    private ArrayList<DuoOptionView> views = new ArrayList<>();


    public SideMenuAdapter(ArrayList<String> items) {
        this.items = items;

    }

    /**
     * Marks only the view at the given index in views as selected. Indexes follow item positions.
     */
    public void setSelectedPosition(int position){
        for(int i = 0; i < views.size(); i++) {
            if(i == position) {
                views.get(i).setSelected(true);
            } else {
                views.get(i).setSelected(false);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String item = items.get(position);
        DuoOptionView view;
        if(convertView == null) {
            view = new DuoOptionView(parent.getContext());
        } else {
            view = (DuoOptionView) convertView;
        }
        view.titleView.setText(item);
        // The title and side selector are dimmed on every bind, so a recycled row starts from the
        // same alpha.
        view.titleView.setAlpha(0.5f);
        view.selectorView.setAlpha(0.5f);
        view.setSelectorEnabled(true);
        view.setSideSelectorEnabled(true);
        // Kept under its position, so a row fetched again replaces its earlier view.
        if (position < views.size()) {
            views.set(position, view);
        } else {
            views.add(view);
        }
        return view;
    }
}
