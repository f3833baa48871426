/*
 * Full-screen pager that previews a list of images passed in the intent, either as server-relative
 * keys or as local file paths. The type extra decides how each page loads its image and whether
 * the download button is shown. The top bar shows a 1-based position/total counter. The download
 * button first checks the storage and camera permissions. It then fetches the current image as a
 * Bitmap through Glide on a worker thread, saves it to the gallery on the UI thread, and shows and
 * closes a progress dialog through the handler.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.internets.MyPictureTipsDialog;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ImageUtil;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.imgzoom.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImgViewPagerActivity extends BaseAppCompatActivity {
    /**
     * Request code that onRequestPermissionsResult matches to know the result belongs to the
     * download request.
     */
    public static final int REQUEST_PERMISSION= 0 ;
    /**
     * Message codes handled by the handler below to open and close the saving dialog from any
     * thread.
     */
    private static final int SHOW_DIALOG = 11 ;
    private static final int CLOSE_DIALOG = 12 ;
    /**
     * Static, so it is shared by every instance; initData overwrites it from the intent each time
     * the screen opens.
     */
    private static int type = 0 ;//默认从网络请求图片  1：从本地查询图片
    /**
     * The two values that type is compared with: QiNiuPathType for server keys, filePathType for
     * local files.
     */
    public static int QiNiuPathType = 0 ;
    public static int filePathType = 1 ;

    private MyTopBar topBar ;
    private int currentPosition = 0 ;

    private ViewPager img_vp ;
    private List<String> imgUrlList ;
    private MyPageAdapter adapter ;
    private ImageView down_img ;
    private boolean isShowDownload  = true ;


    SpotsDialog sDialog ;
    /**
     * Created during field initialisation on the main thread with no Looper argument, so it is
     * bound to the main looper and the dialog work runs there even when the download thread posts
     * the message.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_DIALOG:{
                    sDialog = new SpotsDialog(ImgViewPagerActivity.this,"保存图片中..") ;
                    sDialog.show();
                    break ;
                }
                case CLOSE_DIALOG:{
                    if (sDialog!=null){
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break ;
                }
            }
            // Returning false lets the Handler's own handleMessage also run, which does nothing
            // for a plain Handler.
            return false;
        }
    }) ;


    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_img_view_pager);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar)findViewById(R.id.topBar) ;
        img_vp = (ViewPager)findViewById(R.id.img_vp) ;
        down_img = (ImageView)findViewById(R.id.down_img) ;
    }

    @Override
    public void initData() {
        imgUrlList = getIntent().getStringArrayListExtra("imgUrl");
        isShowDownload = getMyIntent().getBooleanExtra("is_show_download",true) ;
        // A missing extra becomes an empty list, so getCount and the counter still work.
        if (imgUrlList == null){
            imgUrlList = new ArrayList<>() ;
        }
        type = getIntent().getIntExtra("type",QiNiuPathType) ;
        currentPosition= getIntent().getIntExtra("position",0);
        // Clamps the start position into range. With 3 images and position 7 it becomes 2. With an
        // empty list it first becomes -1, and the next line raises it to 0.
        currentPosition = currentPosition>imgUrlList.size()-1?imgUrlList.size()-1:currentPosition ;
        currentPosition = currentPosition<0?0:currentPosition ;

        topBar.setTitle("图片预览");
        topBar.setRightTitleStr((currentPosition+1)+"/"+imgUrlList.size() );
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

        });
        adapter = new MyPageAdapter(imgUrlList) ;
        img_vp.setAdapter(adapter);
        // The adapter is set before the page is selected, so setCurrentItem has pages to choose
        // from.
        img_vp.setCurrentItem(currentPosition);
        img_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                topBar.setRightTitleStr((position+1)+"/"+imgUrlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    @Override
    protected void addLisener() {
        // Local files need no download, and callers can hide the button with
        // is_show_download=false.
        if (type == filePathType || !isShowDownload){
            down_img.setVisibility(View.GONE);
        }else {
            down_img.setVisibility(View.VISIBLE);
        }
        down_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRequestPermissions();
            }
        });
    }





    /**
     * Pages are built on demand from the shared URL list; instantiateItem returns the page view
     * itself as its key.
     */
    class MyPageAdapter extends PagerAdapter {
        private List<String> list;

        public MyPageAdapter(List<String> list){
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the inflated view as the page's key
            // object.
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no adapter state, and restoreState ignores whatever it is
            // given.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        public String getItem(int position){
            return list.get(position) ;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position){
            View view = getLayoutInflater().inflate(R.layout.imgviewpager,container,false);
            PhotoView photoView = (PhotoView)view.findViewById(R.id.img) ;
            photoView.enable();
            photoView.enableRotate();
            // Local files go straight to Glide, while server keys are first turned into a full URL
            // by MyApplication.
            if (type == filePathType){
                GlideUtil.setImgFileWithGlide(photoView,ImgViewPagerActivity.this,list.get(position));
            }else {
                String finalQiNiuUrl = MyApplication.getInstance().getFinalQiNiuUrl(list.get(position));
                GlideUtil.setImg(photoView,getMyContext(),finalQiNiuUrl);
            }
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the image closes the whole viewer.
                    ScreenUtil.finishActivity(ImgViewPagerActivity.this,true);
                }
            });
            container.addView(view,0);
            return view;
        }
    }

    private void initRequestPermissions(){
        String [] permissions = new String []{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA} ;
        // The request asks for both permissions if either one is missing, and shows the tips
        // dialog while the system prompt is up. Only when both are already granted does it
        // download at once.
        if ((ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
                ||
                ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED ){
            ActivityCompat.requestPermissions(this,permissions,REQUEST_PERMISSION);
            MyPictureTipsDialog.showDialog(getMyActivity(),null);
        }else{
            downImg();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The tips dialog opened with the request is closed whatever the user chose.
        MyPictureTipsDialog.cancelDilog();
        switch (requestCode){
            case REQUEST_PERMISSION:{
                // Only the first result decides; by the order of the request array that is the
                // storage permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    downImg();
                }else {
                    showToastShortTime("你拒绝了本地文件读取权限，所以不能进行相片操作") ;
                }
                break ;
            }
        }
    }

    private void downImg() {
        if (imgUrlList!=null && imgUrlList.size()>0){
            if (type == filePathType){
                showToastShortTime("已是本地图片，无需下载");
            }else {
                // Saves the page currently on screen, looked up through the adapter's list.
                String itemUrl = adapter.getItem(img_vp.getCurrentItem()) ;
                if (!StrUtil.isEmpty(itemUrl)){
                    // The download URL is built by prefixing the domain string to the stored key,
                    // separately from the getFinalQiNiuUrl call used for display.
                    final String imgsUrl = MyApplication.getInstance().getQiNiuDamainStr()+itemUrl ;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // submit().get() blocks until the bitmap is ready, which is why
                                // this runs on its own thread. The dialog is opened through the
                                // handler because this thread cannot touch views.
                                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG));
                                final Bitmap myBitmap = Glide.with(ImgViewPagerActivity.this)
                                        .asBitmap() // 强制呈现静态图片
                                        .load(imgsUrl).submit().get() ;


                                // The gallery save, the toast and the dialog close are moved back
                                // to the UI thread once the bitmap is in hand.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageUtil.saveImageToGallerys(ImgViewPagerActivity.this,myBitmap) ;
                                        showToastShortTime("成功保存到相册");
                                        handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                                    }
                                });

                            }catch (Exception e) {
                                e.printStackTrace() ;
                                // Any exception from the load closes the dialog, so it does not
                                // stay open after a failure.
                                handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                                showToastShortTime("保存失败..");
                            }
                        }
                    }).start();
                }else {
                    showToastShortTime("没有文件可以保存..");
                }
            }
        }else {
            showToastShortTime("没有照片可下载");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued dialog messages so none run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

}
