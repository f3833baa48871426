/*
 * Draws a star rating into a LinearLayout by filling it with plain Views whose backgrounds are
 * full, half and empty star drawables. drawEvalualteStar waits for the container to be measured by
 * using a pre-draw listener, then sizes the stars from the container's measured height. It calls
 * addView once per star kind, in the order full, half, empty. The listener's flag and its
 * self-removal keep the stars from being added more than once.
 */
package com.example.kstxservice.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.math.BigDecimal;

public class EvaluateUtil {

    /**
     * 绘制星评级
     *
     * @param view        ：容器
     * @param highestScor ：最高评分
     * @param score       ：当前评分
     */
    public void drawEvalualteStar(final Context ct, final LinearLayout view, final int highestScor, final String score, final int starfull, final int shalfstarfull, final int starnofull) {
        // A pre-draw listener is used because getMeasuredHeight is 0 until layout has run.
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {// 监听数据 绘制
                    boolean hasDrawStar = false;

                    @Override
                    public boolean onPreDraw() {
                        final int height = view.getMeasuredHeight(); // 获取星星的高度
                        // The listener is removed once the stars are drawn, and this flag keeps
                        // later frames from adding stars again. Returning true lets every frame draw.
                        if (height == 0 || hasDrawStar) {// 不等于0时候 ，才取到改高度值
                            return true;
                        }

                        view.removeAllViews();// 清除之前绘制的星星
                        // A non-numeric score throws NumberFormatException inside onPreDraw.
                        double d = Double.parseDouble(score);
                        int f = (int) d;// 整数位
                        // The fractional part is rounded HALF_UP to one decimal from the exact
                        // binary value. For 3.46, the difference is 0.4599…, which rounds to s =
                        // 0.5.
                        BigDecimal b1 = new BigDecimal(d);
                        BigDecimal b2 = new BigDecimal(f);
                        // 小数位
                        double s = b1.subtract(b2).setScale(1,
                                BigDecimal.ROUND_HALF_UP).doubleValue();
                        // A score above the maximum draws highestScor enlarged full stars and no
                        // empty ones. With height 60, each star is 80×60 with a margin of 12.
                        if (d > highestScor) {
                            addView(ct, view, highestScor, starfull,
                                    height * 4 / 3, height, height / 5,
                                    Gravity.CENTER_VERTICAL);// 添加满星
                        } else {

                            // Example with a maximum of 5: 3.7 gives 4 full stars and 1 empty
                            // star.
                            if (s > 0.5) {// 若大于0.5 四舍五入
                                f = f + 1;
                            }

                            // 添加满星
                            addView(ct, view, f, starfull, height / 2,
                                    height / 2, height / 4,
                                    Gravity.CENTER_VERTICAL);
                            // A fraction in (0, 0.5] adds one half star, so 3.5 with a maximum of
                            // 5 gives 3 full, 1 half and 1 empty. Normal stars are height/2
                            // square, while empty stars are height/20 smaller, so height 60 gives
                            // 30×30 full stars and 27×27 empty ones.
                            if (s <= 0.5 && s > 0) {// 有小数
                                // 添加半星
                                addView(ct, view, 1, shalfstarfull, height / 2,
                                        height / 2, height / 4,
                                        Gravity.CENTER_VERTICAL);
                                // f now counts the half star too, so the empty count highestScor -
                                // f excludes it.
                                f = f + 1;
                            }

                            // 添加空星
                            addView(ct, view, highestScor - f, starnofull,
                                    height / 2 - height / 20, height / 2
                                            - height / 20, height / 4,
                                    Gravity.CENTER_VERTICAL);
                        }
                        hasDrawStar = true;// 只绘制一次星星
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
    }

    /**
     * 在容器中添加星
     *
     * @param context：上下文
     * @param view：容器
     * @param starCount：星个数
     */
    public void addView(Context context, LinearLayout view, int starCount, int resuorceId, int width, int height, int margin, int gravity) {
        // A zero or negative count adds nothing, because the loop body never runs.
        for (int i = 0; i < starCount; i++) {
            View viewTemp = new View(context);
            viewTemp.setBackgroundResource(resuorceId);
            // The width and height are fixed pixel values taken from the caller.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.gravity = gravity;
            layoutParams.rightMargin = margin;
            viewTemp.setLayoutParams(layoutParams);
            view.addView(viewTemp);
        }

    }

}
