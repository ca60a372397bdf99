/*
 * Package-private holder with a single image view field.
 */
package ssyx.longlive.course.adapter;

import android.widget.ImageView;

class ViewHolder {
	
	public ImageView imageView;
}
