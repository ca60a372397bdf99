/*
 * Binds a list of Competition_List items to rows that show a competition image, a follow caption
 * and a follow-status icon. The constructor builds display options and a loader configuration,
 * then initialises the process-wide ImageLoader singleton, so the adapter must be constructed
 * before any getView call. getView inflates a row or reuses a recycled one through a ViewHolder
 * tag. It then starts an asynchronous image load for that row's URL and picks one of two drawables
 * from the item's follow status.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Competition_List;

public class Competition_Adapter extends BaseAdapter{
	
    /**
     * Backing list read on every getCount and getView call; the adapter keeps the caller's
     * reference, so changes the caller makes to the list show up on the next layout pass.
     */
    private List<Competition_List> topicList;
    private Context mContext;
    /**
     * Shared holder slot, reassigned on every getView call, so it only describes the row currently
     * being bound.
     */
    private ViewHolder holder;
    private ImageLoader mImageLoader;
    private ImageLoaderConfiguration imconfig;
    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * displayImage first uses it.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    DisplayImageOptions options;

    public Competition_Adapter(Context mContext, List<Competition_List> topicList) {
        super();
        this.mContext = mContext;
        this.topicList = topicList;
        // Caching images both in memory and on disk lets rows that scroll back into view reuse
        // bitmaps that were already decoded. considerExifParams rotates photos according to their
        // EXIF orientation.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        File cacheDir = StorageUtils.getCacheDirectory(mContext);
        // Loader settings: 6 download threads at priority 3 (NORM_PRIORITY 5 minus 2), one decoded
        // size per image in memory, a 2 MB (2097152-byte) memory cache, MD5-named disk files and
        // 5000 ms / 30000 ms network timeouts. With LIFO order, the most recently requested images
        // are served first, which favours rows that have just scrolled into view.
        imconfig = new ImageLoaderConfiguration.Builder(mContext)
                .threadPoolSize(6)
                .threadPriority(Thread.NORM_PRIORITY - 2)//设置线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))//可以通过自己的内存缓存实现     2M
                .memoryCacheSize(2 * 1024 * 1024)//缓存到内存的最大数据       2M
                .diskCacheSize(4 * 1024 * 1024)   //4M
               .diskCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(50) //缓存的File数量
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 30 * 1000))//连接时间1 响应时间2
                .build();
        // getInstance returns a single shared loader, so the configuration passed to init here
        // applies to every part of the process that uses the singleton.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(imconfig);
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A null convertView means the list has no recycled row to offer, so a new layout is
        // inflated and its views are looked up once and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_fragment_competition,
                    null);
            holder.img_Competition = (ImageView) convertView.findViewById(R.id.img_fragment_competition);
            holder.img_Follow_Status = (ImageView) convertView.findViewById(R.id.img_fragment_info);
            holder.tv_Follow = (TextView) convertView.findViewById(R.id.tv_fragment_competition_follow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The load is asynchronous; the library binds the request to the ImageView, so a recycled
        // row replaces an older pending request for the same view.
        mImageLoader.displayImage(topicList.get(position).getImage_url(), holder.img_Competition,options,animateFirstListener);
        holder.tv_Follow.setText(topicList.get(position).getFollow_txt());
        // A status of exactly "0" selects the grey icon; any other string, including an empty one,
        // selects the highlighted icon, and a null status throws a NullPointerException. Both
        // branches set a background, so recycled rows never keep the previous row's icon.
        if (topicList.get(position).getFollow_status().equals("0")){
            //没关注  灰色的信息按钮
            holder.img_Follow_Status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.follow_status));
        }else {
            //关注
            holder.img_Follow_Status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.follow_status_light));
        }
        return convertView;
    }

    public final class ViewHolder {
        public ImageView img_Competition;
        public ImageView img_Follow_Status;
        public TextView tv_Follow;
    }
    /**
     * Passed to every displayImage call in this adapter; its completion callback takes no action.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }
    }
}
