/*
 * Builds a ViewPager2 carousel from the comma-separated image list in the user config and advances
 * it on a timer. The config's drama ID list is split the same way and is read only inside the
 * adapter's change callback, where the page index picks the ID to log. A page transformer scales
 * and fades each page by its offset. A Handler on the main thread reposts one task every 1.5 s
 * until onDestroy removes it.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.zenrira.yixun.adapter.ImageSlideradAdapter;
import com.zenrira.yixun.manager.UserInfoManager;
import com.yxrj.meilixiangc.R;

import java.util.Arrays;
import java.util.List;

/**
 * Shows a carousel of images with auto-advance. Image URLs come from the config's slideshow field
 * and drama IDs from its Skit_ID field. The two lists are split separately and matched by index.
 */
public class ImageSliderAdActivity extends AppCompatActivity {
    private final String carouselTitle="轮播图";
    /**
     * Starts at 1 to match the first page set below, so the first timer tick lands on page 1 again
     * before the carousel moves on. With three images the ticks show pages 1, 2, 0, 1, 2, 0 and so
     * on.
     */
    private int currentPosition = 1; // 初始化 currentPosition
    private Handler autoSwitchHandler;
    private Runnable autoSwitchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider_ad);

        ViewPager2 viewPager = findViewById(R.id.viewPager);

        // 传入图片和短剧ID
        String imageSource = UserInfoManager.getInstance().getUserConfig().getSlideshow();
        String idSource = UserInfoManager.getInstance().getUserConfig().getSkitId();

        List<String> imageList = Arrays.asList(imageSource.split(","));
        List<String> dramaIds = Arrays.asList(idSource.split(","));
        // 设置适配器，切换时打印对应的短剧 id
        viewPager.setAdapter(new ImageSlideradAdapter(imageList, new ImageSlideradAdapter.ItemChangeListener() {
            @Override
            public void onItemChanged(int position, String data) {
                // 确保列表不为空，且至少有两个元素
              if (dramaIds != null && dramaIds.size() > 1) {
                  Log.i(carouselTitle,"总共短剧数量："+dramaIds.size());
                  // 确保当前位置有效
                  if (position < dramaIds.size()) {
                      // A page whose index has no matching ID logs nothing, which happens when the
                      // ID list is shorter than the image list.
                      String id = dramaIds.get(position);
                      Log.i(carouselTitle,"当前短剧ID："+id);
                  }
              }
              }
            }));


        // 设置初始页面
        viewPager.setCurrentItem(1, false);

        // 设置页面转换动画
        viewPager.setPageTransformer(new ViewPager2.PageTransformer() {
            public void transformPage(@NonNull View page, float position) {
                if (position < -1) { // 页面完全离开
                    page.setAlpha(0f);
                } else if (position <= 1) { // 页面进入
                    // 页面位置越中间，缩放和 alpha 越接近
                    float scale = Math.max(0.85f, 1f - Math.abs(position));
                    // Worked values: at offset 0.1 the scale and alpha are both 0.9. At 0.2 the
                    // scale reaches its 0.85 floor while alpha is 0.8. From 0.5 onward alpha stays
                    // at its 0.5 floor.
                    float alpha = Math.max(0.5f, 1f - Math.abs(position));
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setAlpha(alpha);
                } else { // 页面完全离开
                    page.setAlpha(0f);
                }
            }
        });

        viewPager.setOffscreenPageLimit(3);
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(false);
        // The 350 px side padding, together with the disabled clipping above, narrows the current
        // page and lets the neighbouring pages draw at its edges. The offscreen limit of 3 keeps
        // those neighbours laid out.
        viewPager.setPadding(350, 0, 350, 0); // 设置左右边距

        autoSwitchHandler = new Handler();
        autoSwitchTask = new Runnable() {
            @Override
            public void run() {
                // Wraps to page 0 once the counter reaches the list size, then posts itself again,
                // so the loop runs until the callback is removed.
                if (currentPosition >= imageList.size()) {
                    currentPosition = 0;
                }
                viewPager.setCurrentItem(currentPosition++, true);
                autoSwitchHandler.postDelayed(this, 1500); // 每1.5秒切换一次
            }
        };
        autoSwitchHandler.postDelayed(autoSwitchTask, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (autoSwitchHandler != null) {
            // Drops the pending tick; otherwise the task would keep reposting itself and touching
            // the pager after the screen is gone.
            autoSwitchHandler.removeCallbacks(autoSwitchTask);
        }
    }
}
