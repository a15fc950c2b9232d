/*
 * Shows gallery images or videos as rows of square cells. getView inflates or reuses a row,
 * records the row index in an ImageRowHolder2 and calls bindHolder. bindHolder sizes each cell and
 * shows a bitmap from memory at once, or asks ImageLoader to load it through an
 * ImageLoadCallback2. It also attaches an ImageClickListener to each cell. The scrolling flag is
 * set from outside through setScrolling and read by the load callbacks. isVideo selects video
 * loading, the duration labels and which editor a tap opens.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.QuarorixGalleryImage;
import com.quarorix.android.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter where each row is one QuarorixGalleryImage whose parallel lists (ids, paths,
 * durations, orientations) supply up to three cells, one per column index.
 */
public final class GalleryAdapter extends BaseAdapter
{
  /**
   * This is the number of cells per row, and bindHolder loops over that many wrappers.
   * ImageRowHolder2 maps only indexes 0 to 2 to distinct wrappers.
   */
  private int columns;

  /** 加载图片的大小（长和宽） */
  private int imageSize;

  /** 数据列表 */
  List<QuarorixGalleryImage> images;

  /**
   * 界面上下文
   */
  Context context;

  /** 用于加载本地图片 */
  private ImageLoader imageLoader;

  /** 滚动中标识、避免滚动中进行加载 */
  boolean scrolling;

  /** LayoutInflater */
  private LayoutInflater inflater;

  /** 是否为视频 */
  boolean isVideo;

  /**
   * 把表示时长的字符串转化为 min:sec 的格式，用于 TextView 的显示
   */
  private static String formatDuration(String duration)
  {
    long min, sec, t;
    // The input is milliseconds, and Long.parseLong throws NumberFormatException on a null or
    // non-numeric string. Example: 125000 gives min 2, remainder 5000 and sec 5, so the result is
    // "2:05".
    long durationValue = Long.parseLong(duration);
    min = durationValue / 60000;
    t = durationValue - min * 60000;// 剩余毫秒
    sec = t / 1000;
    String secString;
    // Seconds are padded to two digits, but minutes are not padded or capped, so 3725000 ms gives
    // "62:05".
    if (sec < 10)
      secString = "0" + sec;
    else
      secString = sec + "";
    return min + ":" + secString;
  }

  /**
   * 初始化 adapter
   *
   * @param activity
   *          activity
   * @param images
   *          images to display
   */
  public GalleryAdapter(Activity activity, List<QuarorixGalleryImage> images, boolean isVideo)
  {
    columns = 3;
    // A null list becomes an empty one, so getCount and getItem need no null checks. A non-null
    // list is kept by reference, not copied.
    this.images = new ArrayList<QuarorixGalleryImage>();
    if (images != null)
    {
      this.images = images;
    }
    this.isVideo = isVideo;
    context = activity;
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    imageLoader = ImageLoader.getInstance(activity);

    int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    // Each square cell gets a third of the screen width after four 4dp gaps. For example, width
    // 1080 with dpToPx(4.0F) returning 12 gives (1080 - 48) / 3 = 344 pixels, which is also the
    // size passed to the loader.
    imageSize = (screenWidth - 4 * DensityUtils.dpToPx(4.0F)) / columns;
  }

  /**
   * 绑定单个图片区域的显示与点击
   *
   * @param container
   *          点击区域
   * @param imageView
   *          图片控件
   * @param image
   *          数据
   * @param index
   *          列索引
   */
  private void bindImage(View container, ImageView imageView, QuarorixGalleryImage image, int index)
  {
    if (imageView != null)
    {
      // The old bitmap and listener are cleared first because views are reused; a cell with no
      // path stays blank and unclickable.
      imageView.setImageBitmap(null);
      container.setOnClickListener(null);
      if (null != image)
      {
        List<String> imgIdList = image.getImgIdList();
        List<String> filePathList = image.getFilePathList();
        List<String> imgDurationList = image.getImgDurationList();
        List<Integer> orientationList = image.getOrientationList();

        String currentFilePath;
        if (index < filePathList.size())
        {
          currentFilePath = filePathList.get(index);
        } else
        {
          currentFilePath = null;
        }

        final int orientation;
        if (index < orientationList.size())
        {
          orientation = orientationList.get(index).intValue();
        } else
        {
          orientation = 0;
        }

        if (false == TextUtils.isEmpty(currentFilePath))
        {
          Bitmap bmp = imageLoader.getMemoryBitmap(currentFilePath, 0, 0);

          if (null != bmp)
          {
            if (0 != orientation)
            {
              Matrix matrix = new Matrix();
              matrix.postRotate(orientation);
              imageView.setImageBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true));
            } else
            {
              imageView.setImageBitmap(bmp);
            }
          } else
          {
            imageLoader.loadImage(context, currentFilePath, imageSize,
                imageSize, new ImageLoadCallback2(this, imageView, orientation), isVideo);
          }

          container.setOnClickListener(new ImageClickListener(this, imageView, index, imgIdList, imgDurationList, currentFilePath));
        }
      }
    }
  }

  /**
   * 获取是否正在滚动
   *
   * @return
   */
  private boolean getScrolling()
  {
    return scrolling;
  }

  /**
   * 绑定数据
   *
   * @param holder
   *          holder
   */
  public void bindHolder(ImageRowHolder2 holder)
  {
    // holder.position must be set before this call, and getView sets it. A position outside images
    // throws IndexOutOfBoundsException.
    QuarorixGalleryImage image = images.get(holder.position);
    List<String> list = image.getImgIdList();
    // Each pass handles one column: it sizes the wrapper, binds its image and click, then shows or
    // hides the duration label.
    for (int i = 0; i < columns; i++)
    {

      // Writing width and height into the wrapper's layout params makes every cell an imageSize
      // square.
      holder.getWrapper(i).getLayoutParams().height = imageSize;

      holder.getWrapper(i).getLayoutParams().width = imageSize;
      ImageView imageView = (ImageView)holder.getWrapper(i).findViewById(R.id.image_img);
      View container = holder.getWrapper(i);
      if (imageView != null)
      {

        // This is cleared before rebinding because a recycled row may still show the previous
        // row's bitmap and listener.
        imageView.setImageBitmap(null);

        container.setOnClickListener(null);
        if (null != image)
        {
          List<String> imgIdList = image.getImgIdList(); // 用于进行图片编辑
          List<String> filePathList = image.getFilePathList(); // 本地图片路径
          List<String> imgDurationList = image.getImgDurationList(); // 用于视频显示时长
          List<Integer> orientationList = image.getOrientationList(); // 用于图片旋转

          String currentFilePath;
          // Columns past the end of a list fall back to a null path and zero rotation, so a short
          // final row leaves its trailing cells blank and unclickable.
          if (i < filePathList.size())
          {
            currentFilePath = filePathList.get(i);
          } else
          {
            currentFilePath = null;
          }

          final int orientation;
          if (i < orientationList.size())
          {
            orientation = orientationList.get(i).intValue();
          } else
          {
            orientation = 0;
          }

          if (false == TextUtils.isEmpty(currentFilePath))
          {
            Bitmap bmp = imageLoader.getMemoryBitmap(currentFilePath, 0, 0);

            if (null != bmp)
            {
              // A cached bitmap is rotated by the stored orientation in degrees into a new bitmap,
              // leaving the cached one unchanged.
              if (0 != orientation)
              {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                imageView.setImageBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true));
              } else
              {
                imageView.setImageBitmap(bmp);
              }
            } else
            {
              // On a cache miss, ImageLoadCallback2 fills the view later and applies the same
              // rotation; isVideo is passed through to the loader.
              imageLoader.loadImage(context, currentFilePath, imageSize,
                  imageSize, new ImageLoadCallback2(this, imageView, orientation),isVideo);
            }

            // The listener captures this column's index, the row's id and duration lists, and the
            // path; the id list later decides whether a tap opens anything.
            container.setOnClickListener(new ImageClickListener(this, imageView, i, imgIdList, imgDurationList, currentFilePath));
          }
        }
      }

      // The id list's size decides whether a column holds an item. In video mode, a filled column
      // shows its formatted duration and an empty one hides the label, so reused rows do not keep
      // a stale time.
      if (i < list.size())
      {
        // 显示视频时长
        if (isVideo)
        {
          TextView tips = (TextView)holder.getWrapper(i).findViewById(R.id.image_tips);
          // The duration is read at the same column index, so the duration list must be at least
          // as long as the id list.
          String duration = formatDuration(image.getImgDurationList().get(i));
          tips.setText(duration);
          tips.setVisibility(View.VISIBLE);
        }
      } else if (isVideo)
      {
        TextView tips = (TextView)holder.getWrapper(i).findViewById(R.id.image_tips);
        tips.setVisibility(View.GONE);
      }
    }
  }// end of bindHolder

  /**
   * 设置数据
   *
   * @param images
   *          data
   */
  public void setImages(List<QuarorixGalleryImage> images)
  {
    // Null is replaced by an empty list, as in the constructor, and notifyDataSetChanged asks
    // attached views to rebind.
    this.images = (images == null) ? new ArrayList<QuarorixGalleryImage>()
        : images;
    notifyDataSetChanged();
  }

  /**
   * 设置是否滚动中 状态
   *
   * @param scrolling
   *          scrolling
   */
  public void setScrolling(boolean scrolling)
  {
    this.scrolling = scrolling;
  }

  @Override
  public int getCount()
  {
    return images.size();
  }

  @Override
  public Object getItem(int position)
  {
    return images.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ImageRowHolder2 holder;

    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.quarorix_gallery_image_item, null);
      holder = new ImageRowHolder2(this);

      holder.leftWrapper = (RelativeLayout)convertView.findViewById(R.id.img_wrapper0);
      holder.middleWrapper = (RelativeLayout)convertView.findViewById(R.id.img_wrapper1);
      holder.rightWrapper = (RelativeLayout)convertView.findViewById(R.id.img_wrapper2);
      holder.spaceView = convertView.findViewById(R.id.view_vertical_space);
      convertView.setTag(holder);
    } else
    {
      holder = (ImageRowHolder2)convertView.getTag();
    }
    // The index is recorded on every bind, since a reused holder still carries the row it showed
    // before.
    holder.position = position;

    // Only the first row shows the top spacer; other rows hide it, which also resets recycled
    // rows.
    if (position == 0)
    {
      holder.spaceView.setVisibility(View.VISIBLE);
    } else
    {
      holder.spaceView.setVisibility(View.GONE);
    }

    bindHolder(holder);

    return convertView;
  }
}
