/*
 * Completes registration. The user enters a nickname and verification code and picks a portrait,
 * which is cropped, uploaded and sent in a "register" RPC with the intent's email and password.
 * onActivityResult drives the portrait: request 2 returns from the picker and starts CropActivity,
 * and request 6709 returns the crop. The crop gets a new uploadId and is decoded by UpdatePicTask,
 * which stores its bytes in BoardUpload under that id. Submit uploads them with the intent's key
 * and token; the upload callback saves the returned key name as portrait and calls registerUser.
 * On success the user is saved, the core service starts and MainActivity replaces the task.
 */
package com.taltaza.board.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltaza.board.R;
import com.taltaza.board.api.BoardUpload;
import com.taltaza.board.api.RpcManager;
import com.taltaza.board.config.AppConfig;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.RpcResponse;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.NetUtils;
import com.taltaza.board.utils.RPCParams;
import com.taltaza.board.utils.StringUtil;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.utils.task.AsyncTask;
import com.taltaza.board.view.multiple.MultiImageSelectorActivity;
import com.taltaza.board.view.multiple.bean.Image;
import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.Map;

public class RegActivity extends AppCompatActivity implements BoardUpload.UploadCallBack, RpcManager.RpcRequestListener{


    /**
     * The file chosen in the picker, before cropping.
     */
    private String selectedPath;
    /**
     * Path of the cropped file. Non-empty means a crop is ready to be uploaded.
     */
    private String imagePath;

    /**
     * Set only by a camera result and passed back to the picker as its default selection.
     */
    private ArrayList<String> selectedImages;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.upload_img)
    SimpleDraweeView uploadImg;

    @InjectView(R.id.edit_nick_name)
    EditText edit_nick_name;

    @InjectView(R.id.edit_verify_code)
    EditText edit_verify_code;

    @InjectView(R.id.txt_mail_address)
    TextView txt_mail_address;


    @InjectView(R.id.progress_pv_circular_inout_colors)
    ProgressView progress_pv_circular_inout_colors;

    private MenuItem submitMenuItem;

    private String nickname;
    private String verifyCode;


    /**
     * Snowflake-based id taken at each crop. It keys the decoded bytes in BoardUpload and the
     * upload of them.
     */
    long uploadId;


    private String email;
    private String username;
    private String password;

    /**
     * Key name returned by a successful upload. It is null until then and reset by each new crop,
     * so a new portrait is uploaded before registering.
     */
    private String portrait;
    private String token;
    /**
     * token and key come from the intent and are only passed on to uploadBytes.
     */
    private String key;


    private Resources resources;

    /**
     * Stops the spinner. Posted, so that it comes after the start that submitForm posts.
     */
    private final Runnable stopProgress = new Runnable() {
        @Override
        public void run() {
            progress_pv_circular_inout_colors.stop();
        }
    };


    private void readIntentExtras() {


        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        password = intent.getStringExtra("password");
        email = intent.getStringExtra("email");

        token = intent.getStringExtra("token");
        key = intent.getStringExtra("key");

        txt_mail_address.setText(email);

    }


    private void initViews() {

        // resources must already be assigned, which onCreate does before calling this.
        mToolbar.setTitle(StringUtil.getString(resources, R.string.title_activity_reg));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        UiUtil.setImageResource(this, uploadImg, R.drawable.icon_profile_me);

        UiUtil.setSoftInput(edit_nick_name, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);

        resources = getResources();
        ButterKnife.inject(this);
        initViews();
        // Extras are read after injection because readIntentExtras writes the email into
        // txt_mail_address.
        readIntentExtras();


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reg, menu);
        submitMenuItem = menu.findItem(R.id.action_settings);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action_settings item acts as Submit, and the home arrow closes the screen. Every
        // item is reported as handled.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            submitForm();
        } else if (id == android.R.id.home) {
            finish();
        }

        return true;
    }



    private void submitForm() {
        nickname = edit_nick_name.getText().toString();
        verifyCode = edit_verify_code.getText().toString();

        if(TextUtils.isEmpty(nickname)){
            Toast.makeText(this, R.string.reg_nick_name_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // The code needs at least six characters. For example, "12345" is refused and "123456"
        // passes.
        if(TextUtils.isEmpty(verifyCode) || verifyCode.length()<6){

            Toast.makeText(this, R.string.reg_verify_code_hint, Toast.LENGTH_SHORT).show();
            return;
        }


        // A Handler made on the main thread queues the start there, so it runs after submitForm
        // returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                progress_pv_circular_inout_colors.start();
            }
        });


        // A portrait is mandatory. Without a cropped image nothing is sent, a hint is shown and
        // the spinner stops again.
        if (portrait != null) {
            // the portrait went up with an earlier Submit that the server refused
            registerUser();
        } else if(!TextUtils.isEmpty(imagePath)){
            // Sends the bytes UpdatePicTask stored under uploadId. The outcome arrives in
            // onSuccess(keyName, hash, uploadId) or onError(uploadId, errorCode).
            BoardUpload.getInstance().uploadBytes(uploadId, key, token, this);
        }else{
            Toast.makeText(this, R.string.reg_invite_upload_hint, Toast.LENGTH_SHORT).show();
            new Handler().post(stopProgress);
        }


    }

    /**
     * Opens the picker with the camera offered and a single image allowed. It returns with request
     * code 2.
     */
    @OnClick(R.id.upload_img)
    public void uploadImg(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        // default select images (support array list)
        if(selectedImages!=null && selectedImages.size()>0){
            intent.putExtra("default_list", selectedImages);
        }
        startActivityForResult(intent, 2);
    }

    public void registerUser(){

        // nickname and vcode come from the last submitForm, portrait from the upload, email and
        // password from the intent.
        Map<String,Object> rpcKeys = new RPCParams()
                .addParam("email", email)
                .addParam("nickname", nickname)
                .addParam("password", password)
                .addParam("portrait", portrait)
                .addParam("vcode", verifyCode)
                .getParams();

        // The result arrives in onSuccess(method, data) or onError(method, ...).
        RpcManager.getInstance().sendRequest(DateUtil.currentSnowflakeBase(), "register", rpcKeys, this);

    }

    @Override
    public void onError(long uploadId, int errorCode) {
        // The portrait did not go up. The upload dropped its bytes: they are read again, so that
        // Submit can try again.
        Toast.makeText(this, R.string.error_default, Toast.LENGTH_SHORT).show();
        new Handler().post(stopProgress);
        // The task takes the current uploadId, so the bytes go under the id the next uploadBytes
        // call uses.
        new UpdatePicTask(this, imagePath).execute();
    }

    @Override
    public void onError(String method, int errorCode, final String msg, Throwable error) {
        // Logs the method, error code and message.
        Logger.log("方法：" + method + "\n错误代码" + errorCode + "\n原因：" + msg);

        // A refusal by the server comes on the main thread, a failed request (e.g. a timeout) on
        // the request's background thread; either shows its message and stops the spinner.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RegActivity.this, msg, Toast.LENGTH_SHORT).show();

                progress_pv_circular_inout_colors.stop();
            }
        });
    }

    @Override
    public void onRequestStart(String method) {

    }

    @Override
    public void onSuccess(String method, String data) {


        progress_pv_circular_inout_colors.stop();

        // the response carries the user's secret, so only the method is logged
        Logger.log("方法：" + method);

        // The result field is itself JSON and is parsed a second time into a BaseUser.
        RpcResponse response = JSON.parseObject(data, RpcResponse.class);

        BaseUser user = JSON.parseObject(response.result, BaseUser.class);
        // The stored password field holds the token JSON built from the user's secret, not the
        // typed password.
        user.setPassword(Board.toTokenJson(Board.encryptFromBase64(user.getSecret())));

        //保存用户信息
        BoardPreference.getInstance().saveUser(user);


        // The user is saved before the core service starts and MainActivity opens.
        CoreDelegate.startService(this);

        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main screen does not
        // return here.
        UiUtil.startActivity(this, MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


    }

    @Override
    public void onSuccess(String keyName, String hash, long uploadId) {
        Logger.log("上传成功");

        // portrait stays set until a new crop resets it, so a refused register can be resent
        // without uploading again.
        portrait = keyName;

        registerUser();


    }

    @Override
    public void onProgress(String keyName, String hash, long uploadId, double percent) {
        Logger.log("percent:" + percent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("RegActivity", "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only RESULT_OK is handled; a cancelled picker or crop leaves the earlier choice in
        // place.
        if (resultCode == RESULT_OK) {
            // select_mode decides the type of select_result: "camera" gives a String list,
            // anything else a list of Image parcelables.
            String selectWay = data.getStringExtra("select_mode");
            if (requestCode == 2) {

                if (selectWay.equals("camera")) {
                    //拍照
                    selectedImages = data.getStringArrayListExtra("select_result");
                    selectedPath = selectedImages.get(0);
                } else {
                    //相册

                    ArrayList<Image> paths = data.getParcelableArrayListExtra("select_result");

                    selectedPath = paths.get(0).path;

                }

                if (!TextUtils.isEmpty(selectedPath)) {

                    // The crop starts only with a network connection; otherwise a notice is shown
                    // and nothing is cropped.
                    if (NetUtils.isNetworkConnected(this)) {
                        Intent intent = new Intent().putExtra("path", selectedPath)
                                .putExtra("foldername", AppConfig.userDir)
                                .putExtra("mode", 1);
                        intent.setClass(this, CropActivity.class);
                        // 6709 returns here with the cropped file's Uri in
                        // MediaStore.EXTRA_OUTPUT.
                        startActivityForResult(intent, 6709);

                    } else {
                        UiUtil.showNoNetwork(this);
                    }

                }
            } else if (requestCode == 6709) {
                Uri croppedImageFilePath = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);


                DisplayImage.loadUriWithFlag(croppedImageFilePath.getPath(), false, uploadImg);

                // Each crop gets a fresh id, and clearing portrait makes the next Submit upload
                // this image instead of reusing an earlier key.
                uploadId = DateUtil.currentSnowflakeBase();
                portrait = null;
                imagePath = croppedImageFilePath.getPath();

                Logger.log("filePath:" + (imagePath));


                // Decodes off the main thread; the bytes are stored when the task finishes.
                new UpdatePicTask(this, imagePath).execute();

            }
        }
    }


    /**
     * Decodes a cropped file in the background, then on the main thread stores its bytes in
     * BoardUpload and recycles the bitmap. It is static and holds the activity only through an
     * explicit reference.
     */
    static class UpdatePicTask extends AsyncTask<String, Void, Bitmap> {

        final RegActivity activity;

        private String imagePath;

        private long uploadId;

        public UpdatePicTask(RegActivity activity, String imagePath) {
            super();
            this.activity = activity;

            this.imagePath = imagePath;
            // the id of the crop this task decodes, taken before a later crop replaces it
            this.uploadId = activity.uploadId;
        }

        @Override
        protected Bitmap doInBackground(String... imgPath) {


            // The execute arguments are ignored; the path comes from the constructor, and both
            // callers pass none.
            return BitmapUtil.decodeFile(imagePath);

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            try {
                // A failed decode gives null, and nothing is stored.
                if (null != result) {

                    // The bytes go under the id of their own crop, even if another crop has set a
                    // new id in the meantime.
                    BoardUpload.getInstance().setData(uploadId, BitmapUtil.bitmapToBytes(result));

                }

            } catch (Exception e) {
                // Errors from converting or storing the bytes are printed and not rethrown.
                e.printStackTrace();
            } finally {
                // finally recycles the bitmap once its bytes have been taken, even after an
                // exception.
                if (null != result) result.recycle();
            }

        }
    }
}
