/*
 * Colours the TextView at index num a fixed green and every other view in the list black; a num
 * outside 0 to size-1 turns all of them black.
 */
package com.pritedor.app.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.TextView;

import java.util.List;

public class TextChangeColor {
	 @SuppressLint("ResourceAsColor")
	 public static void changeTextColor(List<TextView> tViewList,int num){
		 for(int i=0;i<tViewList.size();i++){
			 if(num==i){
				 tViewList.get(i).setTextColor(Color.parseColor("#03AD86"));
			 }
			 else{
				 tViewList.get(i).setTextColor(Color.BLACK); 
			 }
		 }
	 }
}
