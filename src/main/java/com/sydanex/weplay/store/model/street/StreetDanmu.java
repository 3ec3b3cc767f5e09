/*
 * Holds one street barrage message (sender UserInfo, notice text, layout size) and renders it as a
 * custom item for a DanmakuView. getDanmaku must run first: it gets a d from config.t.a(1), fills
 * it, passes it to the view, then sets the colors, the parsed text segments and the avatar size.
 * measure then sets o and p on that item, and drawBackground and drawText paint an avatar circle,
 * a rounded bar and the colored segments using those same values.
 */
package com.sydanex.weplay.store.model.street;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.LruCache;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.ui.street.danmu.DanmuParser;
import com.sydanex.weplay.store.ui.street.danmu.DanmuParser.ColoredSegment;

import java.util.List;

import master.flame.danmaku.b.a.d;
import master.flame.danmaku.ui.widget.DanmakuView;

//保存弹幕自定义参数的
public class StreetDanmu
  {
  public  static  final   int   LAYOUT_BIG  = 1;
  public  static  final   int   LAYOUT_MID  = 2;
  public  static  final   int   LAYOUT_SMALL = 3;

  /**
   * Zero until initSize runs; from then on height always equals width.
   */
  int width       = 0;
  int height      = 0;
  /**
   * Fixed at 5dp; measure adds it twice to the computed width.
   */
  int padding     = DensityUtil.dpToPx(5);
  int bgColor;
  int textColor;
  public int layout;
  RectF            mBitmapRect;
  Rect             mSrcRect;
  List<ColoredSegment> htmlList;


  public  UserInfo userInfo;
  public  String   notice;
  public  int      msgCode;

  public UserInfo getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
  }

  public String getNotice() {
    return notice;
  }

  public void setNotice(String notice) {
    this.notice = notice;
  }

  public int getLayout() {
    return layout;
  }

  public void setLayout(int layout) {
    this.layout = layout;
  }

  public   d getDanmaku(DanmakuView danmakuView, Context context, long time)
    {
    // Returns null when the view has no config, config.t is null, or config.t.a(1) yields null; in
    // those cases no state on this object changes.
    d danmaku = null;
    master.flame.danmaku.b.a.a.d config = danmakuView.getConfig();

    if(config!=null && config.t!=null)
    {
        danmaku = config.t.a(1);

        if(danmaku==null)
      {
        return danmaku;
      }


      danmaku.b = notice;
      danmaku.m = 5;
      danmaku.n = 0;
      danmaku.x = true;


      // Negative offsets are flipped, e.g. -300 becomes 300, so the value passed to d is never
      // below the view's current time.
      if(time < 0)
        {
        time = 0 - time;
        }

      danmaku.d(danmakuView.getCurrentTime() + time);

      // Only MID (14sp) and SMALL (12sp) assign k; LAYOUT_BIG leaves the value it arrived with.
      if(layout==LAYOUT_MID)
        {
        danmaku.k = DensityUtil.spToPx(14);
        }
      else if(layout==LAYOUT_SMALL)
        {
        danmaku.k = DensityUtil.spToPx(12);
        }

      danmaku.f = 0xff666666;
      danmaku.i = 0xffffffff;//消除绘制黑边

      danmakuView.b(danmaku);

      // When isSelf matches, a different background and text color pair is chosen; both colors are
      // used below and in drawBackground.
      if(isSelf())
        {
        bgColor   = 0xfffe7bac;
        textColor = 0xffffffff;
        }
      else
        {
        bgColor   = 0xffffffff;
        textColor = 0xff666666;
        }

      // Segments are parsed with the text color chosen above, so that choice must come first.
      htmlList = DanmuParser.parseColoredText(notice,textColor);

      danmaku.e = this;

      initSize(context);
      }

      return  danmaku;
    }


    private   void   initSize(Context  context)
      {
      // The avatar side is 40dp for MID and 30dp for SMALL; any other layout keeps the current
      // width.
      if(layout==LAYOUT_MID)
        {
        width   = DensityUtil.dpToPx(40);
        }
      else if(layout==LAYOUT_SMALL)
        {
        width   = DensityUtil.dpToPx(30);
        }

      height  = width;

      int dividingLineSize   = DensityUtil.dpToPx(1);

      // The source rect starts empty and is sized to the bitmap in drawBackground, which also
      // rebuilds the bitmap rect at the drawing position.
      mSrcRect    = new Rect(0, 0, 0, 0);
      mBitmapRect = new RectF(dividingLineSize,
          dividingLineSize,
          height - dividingLineSize, height - dividingLineSize);
      }

    public void measure(d danmaku, TextPaint paint, boolean fromWorkerThread) {
      // Computes o as avatar width plus twice the padding plus the summed width of every segment;
      // with MID that is 40dp + 10dp + text. htmlList comes from getDanmaku, which must run first.
      danmaku.o = width + padding * 2;

      for (ColoredSegment s : htmlList) {
        danmaku.o += paint.measureText(s.text);
        }

        danmaku.p = height;
    }

    /**
     * Compares the current user's id with this message's sender id; any exception, such as a null
     * userInfo or id, yields false.
     */
    private boolean isSelf(){
        try {
        if(UserManager.getInstance().getUserInfoWrapper().userInfo.id.equals(userInfo.id)){
            return true;
        }
        }catch (Exception e){}
        return false;
    }

    public void drawBackground(d danmaku, Canvas canvas,  Paint paint, float left, float top, LruCache<String, Bitmap> avatarCache, Bitmap defaultBitmap)
      {
      // One paint in bgColor fills both the avatar circle (a width-sided square with corner radius
      // width/2) and the bar behind the text.
      paint.setColor(bgColor);
      paint.setStyle(Paint.Style.FILL);
      paint.setFlags(Paint.ANTI_ALIAS_FLAG);
      // draw background circle or border
      canvas.drawRoundRect(new RectF(left, top, left + width, top + width),
          width / 2, width / 2, paint);

      // The bar starts a quarter of the avatar width in from left, so it begins behind the avatar,
      // and ends at o; vertically it runs from padding/2 to p minus padding.
      RectF rectF = new RectF(left + width / 4, top + padding / 2, left + danmaku.o,
          top + danmaku.p - padding);
      float r = DensityUtil.dpToPx(50);
      canvas.drawRoundRect(rectF, r, r, paint);

      Bitmap bitmap = null;

      // Looks up the cached bitmap by the avatar string and falls back to defaultBitmap; if both
      // are null, no avatar is drawn.
      if (userInfo != null && userInfo.avatar != null) {
        bitmap = avatarCache.get(userInfo.avatar);
      }

      if (bitmap == null) {
        bitmap = defaultBitmap;
      }

      if (bitmap != null) {
        // draw bitmap avatar
        mSrcRect.right  = bitmap.getWidth();
        mSrcRect.bottom = bitmap.getHeight();

        int dividingLineSize   = DensityUtil.dpToPx(1);

        // Built from this call's left and top, inset 1dp inside the circle.
        mBitmapRect = new RectF(left + dividingLineSize, top + dividingLineSize,
            left + width - dividingLineSize, top + width - dividingLineSize);

        canvas.drawBitmap(bitmap, mSrcRect, mBitmapRect, paint);
        }
      }

    public void drawText(d danmaku, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {

      // Moves the baseline down 2 × padding (10dp) for MID and padding (5dp) for SMALL; other
      // layouts keep top.
      if(layout==LAYOUT_MID)
        {
        top += padding * 2;
        }
      else if(layout==LAYOUT_SMALL)
        {
        top += padding;
        }

      // Text starts to the right of the avatar, at left + width.
      drawHtml(canvas, htmlList, left + width, top, paint);
  }

    /**
     * Draws all segments on one line, each in its own color, advancing x by its measured width so
     * the total matches the sum measure used.
     */
    private static void drawHtml(Canvas canvas, List<ColoredSegment> segments, float x, float y,Paint mPaint) {
        for (ColoredSegment s : segments) {
            mPaint.setColor(s.color);
            canvas.drawText(s.text, x, y, mPaint);
            x += mPaint.measureText(s.text);
        }
    }

  }
