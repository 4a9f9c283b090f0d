/*
 * Adapter for the same image-and-label grid cells, but any number of cells can be selected at
 * once. One Boolean per image in mImage_bs holds each cell's state. getView reads it on every
 * bind, and the two changeState methods write it and ask the grid to redraw.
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

import java.util.Vector;

public class GridViewMutichooseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private MyListOnCheckedListener checkedListener; 

	 private String[] str = null;
	 private int[] resID = null;
	 private Vector<Boolean> mImage_bs = new Vector<>();      

	 public GridViewMutichooseAdapter(Context ctx,int[] resID,String[] str, MyListOnCheckedListener checkedListener ){
	  this.inflater=LayoutInflater.from(ctx);    
	  this.resID=resID;
	  this.str=str;
	  this.checkedListener=checkedListener;
	  // Starts with one false entry per image, so every index that getView or changeState uses
	  // already exists.
	  for(int i=0;i<resID.length;i++){
         mImage_bs.add(false); 
	    }
	 }
	 
	 @Override
	 public int getCount() {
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
			// Clearing as well as setting matters because recycled views keep their last selected
			// state.
			if(mImage_bs.elementAt(position)){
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
	 
   /**
    * Sets a cell's state without telling checkedListener.
    */
   public void changeState(int position, boolean isCheck) {
      if (isCheck) {
       mImage_bs.setElementAt(true,position);
      } else {
       mImage_bs.setElementAt(false,position);
      }
     notifyDataSetChanged();
   }
   public void changeState(int position) {
	       // Flips the stored state and then reports the new value to checkedListener, so a cell
	       // that was false is reported as true.
	       mImage_bs.setElementAt(!mImage_bs.get(position),position);
	      checkedListener.listOnCheckedListener(position, mImage_bs.get(position));
	      notifyDataSetChanged();
   }
}
