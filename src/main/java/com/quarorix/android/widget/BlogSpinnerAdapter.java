package com.quarorix.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.BlogInfo;

/**
 * BlogSpinner 的 adapter
 */
public final class BlogSpinnerAdapter extends BaseAdapter {

  /**
   * Context
   */
  Context context = null;

  /**
   * LayoutInflater
   */
  private LayoutInflater inflater;

  /**
   * blog list
   */
  private BlogInfo[] blogs = new BlogInfo[0];
  
  /**
   * 弹出item资源xml
   */
  private int layoutRes = 0;

  /**
   * selected blog id
   */
  private String selectedBlogId = "";

  /**
   * default avatar
   */
  Bitmap defaultAvatar = null;

  /** 用于加载头像图片 */
  private ImageLoader imageLoader;

  /** 滚动中标识、避免滚动中进行加载 */
  boolean scrolling = false;

  /** 该选项是否处于可点击状态 */
  boolean enabled = false;
  
  /** 是否显示不同背景 */
  private boolean showBackground;
  
  /**
   * 初始化BlogSpinnerAdapter(方便外部调用创建view),并显示不同背景
   * @param context
   * @param showBackground 是否显示不同背景
   */
  public BlogSpinnerAdapter(Context context, boolean showBackground){
    // Uses the default item layout and turns on the dropdown background and text colour in
    // getView.
    this(context, R.layout.blogspinner_item);
    this.showBackground = showBackground;
  }
  
  /**
   * 初始化BlogSpinnerAdapter(方便外部调用创建view)
   * @param context
   * @param layoutRes 弹出item资源xml
   */
  public BlogSpinnerAdapter(Context context, int layoutRes) {
    super();
    this.context = context;
    // Decoded once and reused for every row without an avatar URL and for every failed load.
    this.defaultAvatar = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.blog_avator_default);

    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    if (blogs != null && blogs.length > 0) {
      blogs = null;
      selectedBlogId = blogs[0].getBlogId();
    }
    
    this.layoutRes = layoutRes;
    
    // 初始化 image loader
    this.imageLoader = ImageLoader.getInstance(context);
    
    //修改下拉item颜色
    int[] colors = new int[] {
    		this.context.getResources().getColor(R.color.white_opacity),
    		this.context.getResources().getColor(R.color.alert_textcolor) 
      }; 
    // The first matching state wins, so the pressed entry must stay before the catch-all {0}
    // entry.
    int[][] states = new int[][] { 
      new int[] { android.R.attr.state_pressed },    
      new int[] { 0 }  
    };  
    textColors = new ColorStateList(states, colors);
  }
  
  private ColorStateList textColors;

  /**
   * 获取要显示的内容
   * 
   * @param position
   *          The position of the item within the adapter's data set of the item
   *          whose view we want.
   * @return The data at the specified position.
   */
  @Override
  public Object getItem(int position) {
    return blogs[position];
  }

  /**
   * 获取item id。 傻傻的，永远等于position。
   * 
   * @param position
   *          The position of the item within the adapter's data set whose row
   *          id we want.
   * @return The id of the item at the specified position.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * 获取行数
   * 
   * @return The number of items in this adapter.
   */
  @Override
  public int getCount() {
    return blogs.length;
  }

  /**
   * 获取 选中控件id
   * 
   * @return 选中控件id
   */
  private String getSelectedBlogId() {
    return selectedBlogId;
  }

  /**
   * 设置 选中控件id
   * 
   * @param blogId
   *          blog id
   */
  private void setSelectedBlogId(String blogId) {
    this.selectedBlogId = blogId;
  }

  /**
   * 获取控件列表
   * 
   * @return 控件列表
   */
  private BlogInfo[] getBlogs() {
    return blogs;
  }

  /**
   * 获取 选中控件索引
   * 
   * @return 选中控件索引
   */
  private int getSelectedIndex() {
    return selectedIndex;
  }

  /**
   * 绑定显示数据
   * 
   * @param index
   *          blog 索引
   * @param holder
   *          BlogItemHolder
   */
  private void bindItem(int index, BlogItemHolder holder) {
    BlogInfo info = blogs[index];
    holder.avatarUrl = info.getAvatorUrl();
    holder.hasAvatar = false;
    if (holder.avatarUrl != null) {
      // Avatars are requested at 50x50. While scrolling, nothing is requested and loaded stays
      // false.
      Bitmap avatar = imageLoader.getMemoryBitmap(holder.avatarUrl, 50, 50);
      if (avatar != null) {
        holder.avatarView.setImageBitmap(avatar);
        holder.hasAvatar = true;
      } else if (!scrolling) {
        imageLoader.requestImage(info.getAvatorUrl(), new AvatarLoadCallback3(this, holder), 50, 50);
      }
    } else {
      holder.avatarView.setImageBitmap(defaultAvatar);
      holder.hasAvatar = true;
    }
    // selectedIndex defaults to 0, so the first blog is marked until setSelectedIndex is called.
    if (selectedIndex == index) {
      holder.selectedView.setVisibility(View.VISIBLE);
    } else {
      holder.selectedView.setVisibility(View.GONE);
    }
    holder.nameText.setText(info.getNickName());
  }

  /**
   * 获取控件显示
   * 
   * @param position
   *          The position of the item within the adapter's data set of the item
   *          whose view we want.
   * @param convertView
   *          The old view to reuse, if possible. Note: You should check that
   *          this view is non-null and of an appropriate type before using. If
   *          it is not possible to convert this view to display the correct
   *          data, this method can create a new view.
   * @param parent
   *          The parent that this view will eventually be attached to
   * @return A View corresponding to the data at the specified position.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    BlogItemHolder holder;
    if (null == convertView) {
      holder = new BlogItemHolder(this);
      
      //使用自定义资源xml
      convertView = inflater.inflate(layoutRes, null);
      holder.avatarView = (ImageView) convertView.findViewById(R.id.manage_head_image);
      holder.nameText = (TextView) convertView.findViewById(R.id.manage_head_name);
      holder.selectedView = (ImageView) convertView.findViewById(R.id.manage_head_selected);

      // Applied only when a view is inflated. Since the flag is fixed per adapter, recycled views
      // already carry it.
      if (this.showBackground){
        convertView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.dropdown_window_selector));
        holder.nameText.setTextColor(this.context.getResources().getColor(R.color.white_opacity));
      }
      convertView.setTag(holder);
    } else {
      holder = (BlogItemHolder) convertView.getTag();
    }
    BlogInfo info = blogs[position];
    // avatarUrl is stored before the request so the callback can tell whether this recycled holder
    // still wants that image.
    holder.avatarUrl = info.getAvatorUrl();
    holder.hasAvatar = false;

    if (holder.avatarUrl != null) {
      Bitmap avatar = imageLoader.getMemoryBitmap(holder.avatarUrl, 50, 50);
      if (avatar != null) {
        holder.avatarView.setImageBitmap(avatar);
        holder.hasAvatar = true;
      } else if (!scrolling) {
        imageLoader.requestImage(info.getAvatorUrl(), new AvatarLoadCallback3(this, holder), 50, 50);
      }
    } else {
      holder.avatarView.setImageBitmap(defaultAvatar);
      holder.hasAvatar = true;
    }
    if (selectedIndex == position) {
      holder.selectedView.setVisibility(View.VISIBLE);
    } else {
      holder.selectedView.setVisibility(View.GONE);
    }
    holder.nameText.setText(info.getNickName());
    return convertView;
  }


  /**
   * 保存选中控件索引
   */
  private int selectedIndex;

  /**
   * 设置 选中控件索引
   * 
   * @param index
   *          BlogSpinner index
   */
  public void setSelectedIndex(int index) {
    selectedIndex = index;
  }

  /**
   * 设置 控件列表
   * 
   * @param list
   *          控件列表
   */
  public void setBlogs(BlogInfo[] list) {
    // Null or empty input becomes an empty array so getCount() stays 0. The selected id defaults
    // to the first blog, and selectedIndex is left unchanged.
    blogs = list;
    if (blogs != null && blogs.length > 0) {
      selectedBlogId = blogs[0].getBlogId();
    } else {
      blogs = new BlogInfo[0];
    }
  }
  
  
}
