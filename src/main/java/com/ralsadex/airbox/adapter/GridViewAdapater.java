/*
 * Adapter for a grid of image-and-label cells in which at most one cell's image is shown selected.
 * Cells come from the parallel resID and str arrays. The index in Selected, changed through
 * setSelected, decides which image gets the selected state each time a cell is bound.
 */
package com.ralsadex.airbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.airbox.R;

public class GridViewAdapater extends BaseAdapter {
	private String[] str = null;
	private int[] resID = null;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no cell is highlighted until setSelected is called.
	 */
	private int Selected=-1;
	public  GridViewAdapater(Context ctx,int[] resID,String[] str){
		inflater=LayoutInflater.from(ctx);
		this.resID=resID;
		this.str=str;
	}
	@Override
	public int getCount() {
		// The count follows resID, so str needs at least as many entries.
		return resID.length;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public int getSelected() {
		return Selected;
	}
	public void setSelected(int selected) {
		Selected = selected;
		this.notifyDataSetInvalidated();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder viewHolder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_gridview, null);
			viewHolder=new viewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(viewHolder) convertView.getTag();
		}
		viewHolder.img.setImageResource(resID[position]);
		viewHolder.text.setText(str[position]);
		// Both branches are needed because a recycled view keeps the selected state of the cell it
		// showed before.
		if(position==Selected){
			viewHolder.img.setSelected(true);
		}else{
			viewHolder.img.setSelected(false);
		}
		return convertView;
	}
	private static class viewHolder{
		private TextView text;
		private ImageView img;
		viewHolder(View view){
			text = (TextView) view.findViewById(R.id.text);
			img = (ImageView) view.findViewById(R.id.img);
		}
	}
}
