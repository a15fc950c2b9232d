package com.quarorix.android.widget;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.R;

final class TextTouchListener
  implements View.OnTouchListener
{
  final DashboardAdapter owner;
  
  TextTouchListener(DashboardAdapter owner)
  {
    this.owner = owner;
  }
  
  public final boolean onTouch(View v, MotionEvent event)
  {
    TextView textView = (TextView)v;
    // ACTION_DOWN sets the pressed colour. Any action except ACTION_MOVE, such as up
    // or cancel, restores the normal colour. Returning false lets click handling still receive the
    // event.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      textView.setTextColor(Color.parseColor("#7594B3"));
    else if (event.getAction() != MotionEvent.ACTION_MOVE)
      textView.setTextColor(this.owner.context.getResources().getColor(R.color.alert_textcolor));
    return false;
  }
}
