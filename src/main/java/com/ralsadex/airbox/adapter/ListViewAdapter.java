/*
 * Adapter for a list of titled rows, each with a toggle image; the first two rows also show a
 * clickable time text. A toggle click flips the image, reports the new state through listener and
 * invalidates the list, after which getView rebinds each toggle from isChecked. The listener
 * therefore has to write the new value into that same array, or the toggle reverts on redraw. Time
 * text clicks go to textListener, and setTheTime and setTheOffTime replace the texts shown.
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
import com.ralsadex.airbox.fragment.TheOnClickListener;

public class ListViewAdapter extends BaseAdapter{
	private MyListOnCheckedListener listener;
	private String theTime="";
	private String theOffTime="";
	private String strTitle[]=null;
	private boolean isChecked[]=null;
	private LayoutInflater inflater;
	private TheOnClickListener textListener;
	public  ListViewAdapter(Context ctx,String[] strTitle,boolean[] isChecked,TheOnClickListener textListener,MyListOnCheckedListener listener){
		inflater=LayoutInflater.from(ctx);
		this.strTitle=strTitle;
		this.isChecked=isChecked;
		this.listener=listener;
		this.textListener=textListener;
	}
	
	@Override
	public int getCount() {
		return strTitle.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	public void setTheOffTime(String theOffTime) {
		this.theOffTime = theOffTime;
		this.notifyDataSetInvalidated();
	}
	public void setTheTime(String theTime) {
		this.theTime = theTime;
		this.notifyDataSetInvalidated();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder viewHolder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_listview, null);
			viewHolder=new viewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(viewHolder) convertView.getTag();
		}
		viewHolder.tvTitle.setText(strTitle[position]);
		viewHolder.ivToggle.setSelected(isChecked[position]);
		// Row 0 shows theTime and reports true on click, and row 1 shows theOffTime and reports
		// false. Other rows hide the text with INVISIBLE, which keeps its space in the layout.
		if(position==0){
			viewHolder.tvTime.setVisibility(View.VISIBLE);
			viewHolder.tvTime.setText(theTime);
			viewHolder.tvTime.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					textListener.onClick(true);
				}
			});
		}else if(position==1){
			viewHolder.tvTime.setVisibility(View.VISIBLE);
			viewHolder.tvTime.setText(theOffTime);
			viewHolder.tvTime.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					textListener.onClick(false);
				}
			});
		}else{
			viewHolder.tvTime.setVisibility(View.INVISIBLE);
		}
		viewHolder.ivToggle.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state is the opposite of what the view shows: an unselected toggle
				// becomes selected and is reported as true for its position.
				boolean isSelect= !v.isSelected();
				v.setSelected(isSelect);
				listener.listOnCheckedListener(position, isSelect);
				notifyDataSetInvalidated();
			}
		});
		return convertView;
	}
	private static class viewHolder{
		private TextView tvTitle;
		private TextView tvTime;
		private ImageView ivToggle;

		viewHolder(View view){
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			ivToggle = (ImageView) view.findViewById(R.id.ivToggle);
			tvTime=(TextView) view.findViewById(R.id.tvTime);
		}
	}
}
