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
  
  TextTouchListener(DashboardAdapter paramDashboardAdapter)
  {
    this.owner = paramDashboardAdapter;
  }
  
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    TextView localTextView = (TextView)paramView;
    // 0 is ACTION_DOWN and sets the pressed colour. Any action except 2 (ACTION_MOVE), such as up
    // or cancel, restores the normal colour. Returning false lets click handling still receive the
    // event.
    if (paramMotionEvent.getAction() == 0)
      localTextView.setTextColor(Color.parseColor("#7594B3"));
    else if (paramMotionEvent.getAction() != 2)
      localTextView.setTextColor(this.owner.context.getResources().getColor(R.color.alert_textcolor));
    return false;
  }
}
