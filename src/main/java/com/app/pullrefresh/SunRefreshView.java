/*
 * Draws a pull-to-refresh indicator as a Drawable in which a sun bitmap is placed, scaled and
 * rotated from two fractions: the pull amount in mPercent and the spin in mRotate. The owning
 * PullToRefreshView supplies the total drag distance behind every offset, shifts the drawable
 * through offsetTopAndBottom and feeds progress through setPercent. start() runs an endless
 * one-second linear Animation on the parent, and its applyTransformation drives setRotate from 0
 * to 1 each cycle. stop() clears that animation and zeroes both fractions. The constructor
 * computes dimensions first because they read the parent's drag distance.
 */
package com.app.pullrefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.app.appstoreclient.R;

/**
 * Custom drawable to create the pull to refresh effect for {@link PullToRefreshView}.This drawable draws
 * the sun on the screen and sets the point until which it is to be shown depending upon the
 * scroll.
 */
public class SunRefreshView extends BaseRefreshView implements Animatable {

    /**
     * The town is 22% of the screen width tall and grows from 1.2x to 1.3x over the second half of
     * the pull.
     */
    private static final float TOWN_INITIAL_SCALE = 1.2f;
    private static final float TOWN_FINAL_SCALE = 1.3f;
    private static final float TOWN_RATIO = 0.22f;
    /**
     * The sky is 65% of the screen width tall, and this height also fixes the drawable's bounds in
     * setBounds.
     */
    private static final float SKY_RATIO = 0.65f;
    /**
     * The sky starts at 1.05x and shrinks linearly to 1.0x as the pull goes from 50% to 100%.
     */
    private static final float SKY_INITIAL_SCALE = 1.05f;
    /**
     * Over the second half of the pull the sun shrinks to 0.75 of its size, and its spin
     * multiplier rises from 1.2 to 1.5.
     */
    private static final float SUN_FINAL_SCALE = 0.75f;//太阳下拉大小
    private static final float SUN_FINAL_ROTATE_GROWTH = 1.5f;
    private static final float SUN_INITIAL_ROTATE_GROWTH = 1.2f;
    /**
     * The length in milliseconds of one full turn while refreshing.
     */
    private static final int ANIMATION_DURATION = 1000;

    /**
     * The fraction of the size of the scale at which the size of the scale is started
     * scaling.
     */
    private static final float SCALE_START_PERCENT = 0.5f;
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    private Bitmap mSun;

    private PullToRefreshView mParent;
    /**
     * Shared by the sky, sun and town steps, and each of them resets it before building its own
     * transform.
     */
    private Matrix mMatrix;
    private Animation mAnimation;

    private int mScreenWidth;
    private int mTop;
    private float mTownInitialTopOffset;
    private float mTownFinalTopOffset;
    private int mSkyHeight;
    private float mSkyTopOffset;
    private int mTownHeight;
    private float mSunLeftOffset;
    private float mSunTopOffset;
    private float mTownMoveOffset;
    private float mSkyMoveOffset;

    /**
     * The bitmap is scaled to 150 by 150 pixels whatever the screen density, so its centre, and
     * the rotation pivot, sits at 75,75.
     */
    private int mSunSize = 150;
    
    /**
     * Can exceed 1 on an over-pull; drawSun damps values above 1.
     */
    private float mPercent = 0.0f;
    private float mRotate = 0.0f;
    private boolean isRefreshing = false;
    /**
     * 初始化尺寸、图片和动画
     * @param context
     * @param parent
     */
    public SunRefreshView(Context context, PullToRefreshView parent) {
        super(context, parent);//构造函数先初始化父类
        mParent = parent;
        mMatrix = new Matrix();
        initiateDimens();
        createBitmaps();
        setupAnimations();
    }

    private void initiateDimens() {
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        
        // For example, a 1080-pixel-wide screen gives a sky 702 tall, a town 237 tall after
        // truncation, and a sun left edge at 496.8.
        mSkyHeight = (int) (SKY_RATIO * mScreenWidth);
        mSkyTopOffset = mSkyHeight * 0.38f;
        mSkyMoveOffset = Utils.convertDpToPixel(getContext(), 15);
        
        mTownHeight = (int) (TOWN_RATIO * mScreenWidth);
        // The final offset is smaller than the initial one by 0.1 times the town height, matching
        // the extra 0.1 of scale.
        mTownInitialTopOffset = mParent.getTotalDragDistance()
                - mTownHeight * TOWN_INITIAL_SCALE;
        mTownFinalTopOffset = mParent.getTotalDragDistance() - mTownHeight
                * TOWN_FINAL_SCALE;
        mTownMoveOffset = Utils.convertDpToPixel(getContext(), 10);
      
        mSunLeftOffset = mScreenWidth * 0.46f;
        mSunTopOffset = mParent.getTotalDragDistance() * 0.1f;

        // Starts a full drag distance above the bounds, and offsetTopAndBottom adds the parent's
        // shifts to it. For example, a drag of 120 followed by a shift of 60 gives -60.
        mTop = -mParent.getTotalDragDistance();
    }

    private void createBitmaps() {
        //下拉时显示的太阳图标
        mSun = BitmapFactory.decodeResource(getContext().getResources(),
               R.drawable.sun);
        // The scaled copy replaces the reference to the decoded bitmap.
        mSun = Bitmap.createScaledBitmap(mSun, mSunSize, mSunSize, true);
    }


    /**
     * Only when invalidate is true does the spin follow the pull and a redraw get requested.
     * Otherwise only mPercent changes, because the one-argument setPercent does not invalidate.
     */
    @Override
    public void setPercent(float percent, boolean invalidate) {
        setPercent(percent);
        if (invalidate) {
            setRotate(percent);
        }
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        mTop += offset;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and then restoring to this count keeps the mTop translation from leaking into
        // later drawing on the same canvas.
        final int saveCount = canvas.save();//保存画布
        canvas.translate(0, mTop);
        drawSky(canvas);//首先画天
        drawSun(canvas);
        drawTown(canvas); //然后画地
        canvas.restoreToCount(saveCount);
    }

    /**
     * 根据下拉百分比计算天空的缩放和偏移
     * @param canvas
     */
    private void drawSky(Canvas canvas) {
    	final Matrix matrix = mMatrix;
        matrix.reset();
        
        final float percent = Math.min(1.f, Math.abs(mPercent));  //根据下拉高度百分比
        // For example, mPercent 0.8 gives 0.3, then a party of 0.6, so scaleX is 1.05 - 0.05 * 0.6
        // = 1.02. On a 1080-pixel width, leftOffset is then -10.8, which keeps the scaled sky
        // centred.
        final float originalDragPercent = percent - SCALE_START_PERCENT;   //根据下拉的高度设定下拉百分比
        
     
        float scaleX = SKY_INITIAL_SCALE;
        if (originalDragPercent>0) {
            float scale_party = originalDragPercent / SCALE_START_PERCENT;
            float skyScaleMax = SKY_INITIAL_SCALE - 1.0f;
            scaleX -= skyScaleMax * scale_party; 
       }

        
       float leftOffset = -(mScreenWidth * scaleX - mScreenWidth) / 2;  //左边的偏移
        
       // Subtracting half of the extra height added by scaling keeps the growth centred
       // vertically.
       float topOffset = (mParent.getTotalDragDistance() * (1 - percent)
               - mSkyTopOffset - mSkyHeight * (scaleX - 1) / 2   //上面的偏移
                + mSkyMoveOffset * percent);
        
        matrix.postScale(scaleX, scaleX);//把图片放缩
        matrix.postTranslate(leftOffset, topOffset);//移动图片
    }

    /**
     * 根据下拉百分比计算街景的缩放和偏移
     * @param canvas
     */
    private void drawTown(Canvas canvas) {
        final Matrix matrix = mMatrix;
        matrix.reset();

        final float percent = Math.min(1.f, Math.abs(mPercent)); //得到的是一个现对于对于整体的大小
        final float originalDragPercent = percent - SCALE_START_PERCENT / 1;

        float scaleX = TOWN_INITIAL_SCALE;
        float topOffset = mTownInitialTopOffset;
        float translateY = mTownMoveOffset;
        // Below half pull, translateY rises from 0 toward the full 10dp. Above half it falls back
        // to 0 while the scale goes from 1.2 to 1.3. At both 0.25 and 0.75 the drop is half the
        // offset, and at 0.75 scaleX is 1.25.
        if(originalDragPercent > 0) {
            float scaleParty = originalDragPercent / SCALE_START_PERCENT;
            float townScaleMax = TOWN_FINAL_SCALE - TOWN_INITIAL_SCALE;
            scaleX += townScaleMax * scaleParty;
            // Because final minus initial is negative, this raises topOffset by up to 0.1 times
            // the town height.
            topOffset -= (mTownFinalTopOffset - mTownInitialTopOffset) * scaleParty; 
            translateY *= (1.0f - scaleParty);
        } else {
            float scaleParty = percent / SCALE_START_PERCENT;
            translateY *= scaleParty;
        }
        float leftOffset = -(mScreenWidth * scaleX - mScreenWidth) / 2;
        float topical = (mParent.getTotalDragDistance() * (1 - percent)
                + topOffset - mTownHeight * (scaleX - 1) / 2 + translateY);
        matrix.postScale(scaleX, scaleX);//放大街景
        matrix.postTranslate(leftOffset, topical);
    }

    /**
     * 关键部分，太阳的位置，大小的位置
     * @param canvas
     */
    private void drawSun(Canvas canvas) {
        final Matrix matrix = mMatrix;
        matrix.reset();

        float percent = mPercent;
        // Damps over-pull so each unit past 1 counts a tenth. For example, 2 becomes (2 + 9) / 10
        // = 1.1.
        if (percent > 1.f) {
            percent = (percent + 9) / (9 + 1);
        }

        // 和太阳移动相关的几个变量信息
        final float centerX = mSunSize / 2.0f;//大小
        final float centerY = centerX;
        float scale = SUN_INITIAL_ROTATE_GROWTH;
        float leftOffset = mSunLeftOffset;
        // Subtracting mTop cancels the canvas translation from draw, so the sun's height depends
        // on the pull fraction rather than on the drawable's shift.
        float topOffset = mSunTopOffset 
                + mParent.getTotalDragDistance()/2 * (1 - percent)-mTop;
        
        
        final float originalDragPercent = percent - SCALE_START_PERCENT;
        
        if (originalDragPercent > 0) {  //也即开始消退 一开始不动
            float scaleParty = originalDragPercent / SCALE_START_PERCENT;

            float scaleMax = 1 - SUN_FINAL_SCALE;//最大的缩放
            float scaleX = 1 - scaleMax*scaleParty;//本次移动的缩放，变化在0.75-1之间

            float rotateMax = SUN_FINAL_ROTATE_GROWTH
                    - SUN_INITIAL_ROTATE_GROWTH;
            scale += rotateMax * scaleParty;
            // The pre-calls make the matrix scale first and then translate. The x shift of centerX
            // * (1 - scaleX) keeps the shrunken sun horizontally centred. At full pull scaleX is
            // 0.75, so the shift is 18.75 plus the left offset, and the height becomes 1.25 times
            // topOffset.
            matrix.preTranslate(centerX - centerX * scaleX + leftOffset
                        ,(2-scaleX) * (topOffset));
            matrix.preScale(scaleX, scaleX);
            leftOffset += centerX;
            topOffset = (2-scaleX) * (topOffset)+ centerX * scaleX;
        } else {
            // Below half pull the sun is only moved, and it spins about its unscaled centre.
            matrix.postTranslate(leftOffset, topOffset);
            leftOffset += centerX;
            topOffset += centerY;
        }
        // While pulling, the angle is the pull fraction times 360 times the multiplier, so 0.5
        // gives 216 degrees. While refreshing, the multiplier is forced to 1 and the sign flips,
        // so each animation cycle makes one reverse turn.
        float rotateTotal = isRefreshing ? -360 : 360;

        if (isRefreshing) {
            scale = 1;
        }

        matrix.postRotate(mRotate * rotateTotal * scale, leftOffset, topOffset);
        canvas.drawBitmap(mSun, matrix, null);
    }
    
   // mPercent是个百分比
    public void setPercent(float percent) {
    	mPercent = percent;
    }

    public void setRotate(float percent) { //刷新图标的旋转进度
        mRotate = percent;
        invalidateSelf();
    }

    /**
     * setRotate runs last, so the redraw it requests sees both fractions at zero.
     */
    public void resetOriginals() {
        setPercent(0);
        setRotate(0);
    }
    
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }
    

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The requested bottom is ignored, so the height always equals the sky height.
        super.setBounds(left, top, right, mSkyHeight + top);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    @Override
    public void start() {
        // The reset makes each start begin from rotation 0 instead of resuming. The animation runs
        // on the parent view and reaches this drawable only through setRotate.
        mAnimation.reset();
        isRefreshing = true;
        mParent.startAnimation(mAnimation);
    }

    @Override
    public void stop() {
        // Zeroing the fractions after the animation is cleared leaves no late transformation to
        // overwrite them, and the sun redraws unrotated.
        mParent.clearAnimation();
        isRefreshing = false;
        resetOriginals();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        // Do nothing
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Do nothing
    }

    private void setupAnimations() {
        mAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                setRotate(interpolatedTime);
            }
        };
        // With linear RESTART repeats, the input ramps from 0 to 1 each second and jumps back to
        // 0. At 360 degrees per cycle that jump lands on the same angle.
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setInterpolator(LINEAR_INTERPOLATOR);
        mAnimation.setDuration(ANIMATION_DURATION);
    }
}
