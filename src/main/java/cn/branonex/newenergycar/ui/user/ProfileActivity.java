/*
 * Shows and edits the signed-in user's profile: avatar, nick, sex, sign, birthday, driving years,
 * car type and city. initViews finds the views, wires the listeners and builds the driving-years
 * dialog, and onResume fills the views from the user info kept in UserPrefs. An in-screen edit
 * first changes the userInfo field, then updateProfile stores it locally and sends only the
 * changed keys to the user service, refetching the login info once the server accepts. Car type
 * and city come back from their list screens as broadcasts handled in handleBroadcast. A new
 * avatar is either uploaded as a file and then saved by its returned name, or taken from the
 * default-avatar screen's result and saved directly.
 */
package cn.branonex.newenergycar.ui.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.api.PhotoUploadApi;
import cn.branonex.newenergycar.ad.EventLogger;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.model.BaseResponse;
import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.PhotoInfo;
import cn.branonex.newenergycar.model.UserInfo;
import cn.branonex.newenergycar.model.dratetia.UserInfoResponse;
import cn.branonex.newenergycar.model.main.CarCategory;
import cn.branonex.newenergycar.utils.DatePickerFactory;
import cn.branonex.newenergycar.utils.DateParser;
import cn.branonex.newenergycar.utils.DateUtils;
import cn.branonex.newenergycar.utils.PhotoTaker;
import cn.branonex.newenergycar.utils.location.UserPrefs;
import cn.branonex.newenergycar.widget.dialog.LoadingDialog;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.view.ViewFinder;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 个人资料
 *
 */
public class ProfileActivity extends BaseActivity2 {

    /**
     * Client for the user endpoints, used both to save profile fields and to refetch the login
     * info.
     */
    private DratetiaApi userService;

    private RoundedImageView avatarImage;
    private View avatarRow;

    private View nickRow;
    private TextView nickText;

    private View sexRow;
    private TextView sexText;

    private RelativeLayout birthdayRow;
    private TextView birthdayText;
    
    private TextView drivingYearsText;
    private TextView carTypeText;
    private TextView cityText;
    private View signRow;
    private TextView signText;
    private ProgressBar progressBar;

    private Button saveButton;
    /**
     * Camera and gallery helper; its results come back through onActivityResult for every request
     * code except the default-avatar one.
     */
    private PhotoTaker imagePicker;
    private Context appContext;

    /**
     * In-memory copy of the profile that the edit handlers change before each request; onResume
     * replaces it with whatever UserPrefs holds.
     */
    private UserInfo userInfo;
    /**
     * Only dismissed, in each branch of the saveAvatarUrl callbacks.
     */
    private LoadingDialog uploadDialog;
    /**
     * Set by the pick listener just before uploadAvatar, which reads it to build the file to send.
     */
    private String avatarPath;
    /**
     * Last driving-years choice as stored on the server: -1 for no licence, 0 for under a year, up
     * to 10 for ten or more.
     */
    private int drivingYears = -2;
    /**
     * Shown while the avatar file uploads and dismissed on every outcome of that request.
     */
    private ProgressDialog progressDialog;
    /**
     * Built once in setupClickListeners and reused by each tap on the driving-years row.
     */
    private AlertDialog drivingYearsDialog;

    /**
     * Launches the screen with a plain intent and no extras, so all data comes from UserPrefs.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ProfileActivity.class));
    }

    @Override
    public void initViews() {
        userService = ApiFactory.create(DratetiaApi.class);
        imagePicker = new PhotoTaker(this);
        // Runs after the camera or gallery returns a file: shows a downsampled preview at once,
        // then starts the upload.
        imagePicker.setPickListener(new PhotoTaker.PickListener() {
            @Override
            public boolean onPicked(String path, Uri uri) {
                Bitmap bmp = null;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The image is decoded scaled down toward the avatar view size and shown before
                // the upload finishes.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                // The larger side of the avatar view sets the target; before layout both are 0, so
                // the loop below is skipped and the image decodes at full size.
                int target = Math.max(avatarImage.getWidth(), avatarImage.getHeight());
                int sample = 1;
                // Doubles the sample size while halving it again would still leave both sides at
                // least the target. For a 1600x1200 image and a 200 px view: 2 gives 800x600, 4
                // gives 400x300, 8 would give 200x150 with a height under 200, so 4 is kept.
                while (target > 0 && opts.outWidth / (sample * 2) >= target
                        && opts.outHeight / (sample * 2) >= target) {
                    sample *= 2;
                }
                opts.inSampleSize = sample;
                opts.inJustDecodeBounds = false;
                // Second pass actually decodes the pixels with the chosen sample size, now that
                // inJustDecodeBounds is off.
                bmp = BitmapFactory.decodeFile(path, opts);
                avatarImage.setImageBitmap(bmp);
                avatarPath = path;
                uploadAvatar();
                return true;
            }
        });

        // Held so the network callbacks can pass this activity as the context for tips and prefs.
        appContext = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setOwnerActivity(this);
        uploadDialog = new LoadingDialog(this);

        getToolbar().setTitle("编辑资料");

        ViewFinder finder = new ViewFinder(this);

        avatarImage = (RoundedImageView) finder.find(R.id.avatar);

        nickRow = finder.find(R.id.nick_row);
        nickText = (TextView) finder.find(R.id.nick_text);

        sexRow = finder.find(R.id.sex_row);
        sexText = (TextView) finder.find(R.id.sex_text);

        signRow = finder.find(R.id.sign_row);
        signText = (TextView) finder.find(R.id.sign_text);

        saveButton = (Button) finder.find(R.id.btn_save);
        progressBar = (ProgressBar) finder.find(R.id.progressbar);
        avatarRow = finder.find(R.id.avatar_row);

        birthdayRow = findViewById(R.id.birthday_row);
        birthdayText = findViewById(R.id.birthday_textview);
        drivingYearsText = findViewById(R.id.driving_years_textview);
        carTypeText = findViewById(R.id.car_type_textview);
        cityText = findViewById(R.id.city_textview);
        // Must run after the row and button views above are found, since it attaches listeners to
        // them and builds the driving-years dialog that onClick shows.
        setupClickListeners();
        findViewById(R.id.driving_years_layout).setOnClickListener(this);
        findViewById(R.id.car_type_layout).setOnClickListener(this);
        findViewById(R.id.city_layout).setOnClickListener(this);
        findViewById(R.id.birthday_row).setOnClickListener(this);
        // Loaded here as well as in onResume so the field is never null before the first resume.
        userInfo = UserPrefs.loadUserInfo(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }

    /**
     * Adds the two actions that handleBroadcast checks, from the city and car-model list screens;
     * returning true asks the base activity to register for them.
     */
    @Override
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        intentFilter.addAction("action_update_city");
        intentFilter.addAction("receiver_tag_car_model");
        return true;
    }

    /**
     * Handles the rows registered with this activity as the listener in initViews; other rows have
     * their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.driving_years_layout:
                EventLogger.logEventWithValue(this, "101_editprofile", "驾龄");
                drivingYearsDialog.show();
                break;
            case R.id.car_type_layout:
                EventLogger.logEventWithValue(this, "101_editprofile", "车型");
                Intent intent = new Intent(this, CarTypeListActivity.class);
                // Car type and city picks are not read from a result here; they arrive later
                // through handleBroadcast.
                intent.putExtra("extra_type", true);
                startActivity(intent);
                break;
            case R.id.city_layout:
                EventLogger.logEventWithValue(this, "101_editprofile", "地区");
                startActivity(new Intent(this, CityListActivity.class));
                break;
            case R.id.birthday_row:
                long now_long = System.currentTimeMillis();
                Calendar calendar = Calendar.getInstance();
                // The stored birthday is a string of seconds since the epoch; when it parses to 0
                // it counts as unset.
                long time = DateParser.parseLong(userInfo.getBirthday());
                if (time == 0) {
                    // Unset birthdays open the picker on this fixed default instant instead of
                    // today.
                    calendar.setTime(new Date(473400000000L));
                }
                else {
                    // Seconds are converted to milliseconds for Date.
                    calendar.setTime(new Date(time * 1000));
                }
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = DatePickerFactory.createDatePicker(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Builds the picked day at 12:00 local time, so the saved instant sits
                        // mid-day rather than at a midnight boundary.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth, 12, 0, 0);
                        // Integer division turns milliseconds into whole seconds and also drops
                        // the leftover milliseconds that getInstance carried from the current
                        // time.
                        long t = calendar.getTimeInMillis() / 1000;
                        userInfo.setBirthday(String.valueOf(t));
                        // Formats only when the stored value is not the string "0"; onResume
                        // formats without this check.
                        if (!"0".equals(userInfo.getBirthday())){
                            String birthday = DateUtils.formatDateString(userInfo.getBirthday());
                            birthdayText.setText(birthday);
                        }
                        Map<String, String> values = new HashMap<>();
                        values.put("birthday", userInfo.getBirthday());
                        // Sends only the birthday key; no callback, since the text was already
                        // updated above.
                        updateProfile(values, null);
                    }
                }, year, month, day);

                // The min and max setters on the picker exist only from API 11, so older versions
                // get an unbounded picker. The range runs from a fixed earliest date up to the
                // moment the row was tapped.
                if (Build.VERSION.SDK_INT >= 11) {
                    datePickerDialog.getDatePicker().setMinDate(-1420099200000L);
                    datePickerDialog.getDatePicker().setMaxDate(now_long);
                }
                datePickerDialog.show();
                break;
        }
    }

    private void setupClickListeners() {
        avatarRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarDialog();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored account info, tells the mine tab as 设置's logout does
                // (LoginEvent(3)), and closes with RESULT_OK, which finish also sets.
                UserPrefs.clearUserInfo(v.getContext());
                EventBus.getDefault().post(new LoginEvent(3));
                setResult(RESULT_OK);
                finish();
            }
        });
        nickRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithValue(ProfileActivity.this, "101_editprofile", "昵称");
                Intent intent = new Intent(v.getContext(), UpdateUserInfoActivity.class);
                // Type 1 tells the shared editor to edit the nick; the stored value and the text
                // currently shown are both passed.
                intent.putExtra("userid", userInfo.getUid());
                intent.putExtra("type", 1);
                intent.putExtra("info", userInfo.getNick());
                intent.putExtra("content", nickText.getText().toString().trim());
                startActivity(intent);
            }
        });

        sexRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithValue(ProfileActivity.this, "101_editprofile", "性别");
                // Item 0 maps to sex code "1" and item 1 to "2", the same codes onResume turns
                // back into 男 and 女.
                new AlertDialog.Builder(ProfileActivity.this).setTitle("选择性别").setItems(new String[]{"男", "女"}, (dialogInterface, i) -> {
                    String sex = null;
                    switch (i) {
                        case 0:
                            sex = "1";
                            sexText.setText( "男");
                            userInfo.setSex("1");
                            break;
                        case 1:
                            sex = "2";
                            sexText.setText( "女");
                            userInfo.setSex("2");
                            break;
                    }
                    // The view and userInfo change before the request, so a failed save leaves
                    // them showing the new value until the next onResume reloads from UserPrefs,
                    // which updateProfile has already written.
                    Map<String, String> values = new HashMap<>();
                    values.put("sex", sex);
                    updateProfile(values, null);
                }).setNegativeButton("取消", null).show();
            }
        });

        signRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithValue(ProfileActivity.this, "101_editprofile", "签名");
                Intent intent = new Intent(v.getContext(), UpdateUserInfoActivity.class);
                intent.putExtra("userid", userInfo.getUid());
                // Type 3 selects the sign editor in the same screen used for the nick.
                intent.putExtra("type", 3);
                intent.putExtra("info", userInfo.getSign());
                intent.putExtra("content", signText.getText().toString().trim());
                startActivity(intent);
                // Replaces the default transition with a slide in from the bottom.
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_middle);
            }
        });
        // Twelve labels whose index minus one is the stored value, so index 0 gives -1, index 1
        // gives 0 and index 11 gives 10.
        final String[] drivingYearsItems = {"无驾照", "未满一年", "1年", "2年", "3年", "4年",
                "5年", "6年", "7年", "8年", "9年", "10年及以上"};
        drivingYearsDialog = new AlertDialog.Builder(this).setTitle("选择驾龄")
                .setItems(drivingYearsItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        drivingYearsText.setText(drivingYearsItems[which]);
                        // the first item means no licence, stored as -1
                        drivingYears = which - 1;
                        userInfo.setDriving_years(drivingYears);
                        Map<String, String> values = new HashMap<>();
                        // The value goes out as a decimal string, for example "3" after picking 3年
                        // at index 4.
                        values.put("driving_years", String.valueOf(drivingYears));
                        updateProfile(values, null);
                    }
                }).setNegativeButton("取消", null).create();
    }

    /**
     * First step of the camera and gallery avatar path: sends the picked file, then hands the
     * returned name to saveAvatarUrl.
     */
    private void uploadAvatar() {
        progressDialog.setMessage("提交中...");
        progressDialog.show();

        File file = new File(avatarPath);
        PhotoUploadApi uploadApi = ApiFactory.create(PhotoUploadApi.class);
        // Sends the whole file as the raw body with a multipart/form-data media type.
        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        uploadApi.uploadPhoto(1, image).enqueue(new Callback<DataResponse<PhotoInfo>>() {
            @Override
            public void onResponse(Call<DataResponse<PhotoInfo>> call, Response<DataResponse<PhotoInfo>> response) {
                DataResponse<PhotoInfo> dataResponse = response.body();
                // A missing body, such as on a non-2xx reply, just closes the dialog with no
                // message.
                if (dataResponse == null) {
                    progressDialog.dismiss();
                    return;
                }
                PhotoInfo res = dataResponse.data;
                // The upload service marks success with code 0, unlike the profile endpoints that
                // use 1; only then is the temp name saved as the avatar.
                switch (dataResponse.getCode()) {
                    case 0:
                        String photo = res.getTemp();
                        saveAvatarUrl("http://picture.example/", photo);
                        progressDialog.dismiss();
                        break;
                    default:
                        progressDialog.dismiss();
                        break;
                }
            }

            @Override
            public void onFailure(Call<DataResponse<PhotoInfo>> call, Throwable throwable) {
                showToast("网络错误，请重试");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Offers camera, gallery or the preset avatar screen; the first two finish in the pick
     * listener, the third in onActivityResult.
     */
    public void showAvatarDialog() {
        EventLogger.logEventWithValue(this, "101_editprofile", "头像");
        String[] menu = {"立即拍照", "相册导入", "设计师作品"};
        DialogInterface.OnClickListener menuListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        imagePicker.takePhoto();
                        break;
                    case 1:
                        imagePicker.pickPhoto();
                        break;
                    case 2:
                        Intent intent = new Intent(ProfileActivity.this, DefaultAvatarActivity.class);
                        // The preset screen's result is matched by this request code in
                        // onActivityResult.
                        startActivityForResult(intent, 61002);
                        break;
                }
                // Dismisses explicitly after starting the chosen action.
                dialog.dismiss();
            }
        };
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(menu, menuListener)
                .setNegativeButton("取消", null)
                .show();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the avatar name for this user on the server and, on success, stores and shows the full
     * URL built by joining domain and name.
     */
    public void saveAvatarUrl(final String domain, final String avatar) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("user_id", userInfo.getUid());
        values.put("avatar", avatar);
        userService.saveUserInfo(values).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse resultData = response.body();
                if (resultData == null) {
                    TipsUtils.show(appContext, "网络错误，请重试");
                    uploadDialog.dismiss();
                    return;
                }
                // Code 1 is success for the save call; only then is the local avatar changed, so a
                // rejected save keeps the old URL in prefs.
                if (resultData.getCode() == 1) {
                    // Plain concatenation, so the domain must end with the separator the name
                    // expects.
                    String avatarUrl = domain + avatar;
                    UserPrefs.setAvatar(appContext, avatarUrl);
                    // 显示头像
                    ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
                    builder.useDefaults();
                    builder.url(avatarUrl);
                    builder.into(avatarImage);
                    ImageLoader.load(appContext, builder.build());
                    TipsUtils.show(appContext, "上传头像成功");
                } else {
                    // Rejections show the server's message using the three-argument form of show.
                    TipsUtils.show(appContext, resultData.getMsg(), 0);
                }
                // Reached on both success and rejection; the null-body case returns earlier after
                // its own dismiss.
                uploadDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                TipsUtils.show(appContext, "网络错误，请重试");
                uploadDialog.dismiss();
            }
        });
    }

    @Override
    protected void handleBroadcast(Intent intent) {
        String action = intent.getAction();
        if(TextUtils.equals(action, "receiver_tag_car_model")) {
            final CarCategory carCategory = (CarCategory) intent.getSerializableExtra("tag_car_model");
            if (carCategory != null) {
                final String categoryId = carCategory.getCategory_id();
                final String categoryName = carCategory.getCategory_name();
                // userInfo is updated before the request so updateProfile stores the new car type
                // locally.
                userInfo.setCartype(categoryId);
                userInfo.setCar_name(categoryName);
                Map<String, String> values = new HashMap<>();
                values.put("cartype", categoryId);
                // The car type text changes only after the server accepts, inside this callback.
                updateProfile(values, new Runnable() {
                    @Override
                    public void run() {
                        // Category id "0" shows 准车主 instead of a name, matching onResume.
                        if ("0".equals(categoryId)) {
                            carTypeText.setText("准车主");
                        } else {
                            carTypeText.setText(categoryName);
                        }
                    }
                });
            }
        }else if(TextUtils.equals(action, "action_update_city")) {
            // The city id is saved to the server; the address string is only shown and stored
            // locally.
            String cityId = intent.getStringExtra("tag_city_id");
            String name = intent.getStringExtra("tag_address");
            userInfo.setCityid(cityId);
            userInfo.setCity_name(name);
            Map<String, String> values = new HashMap<>();
            values.put("cityid", cityId);
            updateProfile(values, null);
            // Unlike the car type, the city text is set right away, whatever the request's
            // outcome.
            cityText.setText(name);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Replaces the in-memory copy, dropping any change that was not written to UserPrefs.
        userInfo = UserPrefs.loadUserInfo(this);

        nickText.setText(userInfo.getNick());

        String sex;
        // Codes other than "1" and "2" show 保密.
        if (userInfo.getSex().equals("1")) {
            sex = "男";
        } else if (userInfo.getSex().equals("2")) {
            sex = "女";
        } else {
            sex = "保密";
        }
        sexText.setText(sex);

        signText.setText(userInfo.getSign());
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.useDefaults();
        builder.url(userInfo.getAvatar());
        builder.into(avatarImage);
        ImageLoader.load(this, builder.build());
        String driving_years;
        // Reverses the dialog mapping: -1 no licence, 0 under a year, 1 to 9 as N年, 10 or more as
        // 10年及以上, and any other value, such as -2, blank.
        if(userInfo.getDriving_years() == -1){
            driving_years = "无驾照";
        }else if(userInfo.getDriving_years() == 0){
            driving_years = "未满一年";
        }else if(userInfo.getDriving_years() > 0 && userInfo.getDriving_years() < 10){
            driving_years = userInfo.getDriving_years() + "年";
        }else if(userInfo.getDriving_years() >= 10){
            driving_years = "10年及以上";
        }else{
            driving_years = "";
        }
        drivingYearsText.setText(driving_years);
        //地区

        cityText.setText(userInfo.getCity_name());

        // Same "0" rule as the car-model broadcast.
        if (userInfo.getCartype().equals("0")) {
            carTypeText.setText("准车主");
        } else {
            carTypeText.setText(userInfo.getCar_name());
        }
        // Unlike the date picker callback, this formats even when the stored birthday is "0".
        String birthday = DateUtils.formatDateString(userInfo.getBirthday());
        birthdayText.setText(birthday);
    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 61002) {
            if (resultCode == RESULT_OK && data != null) {
                saveAvatarUrl(data.getStringExtra("domain"), data.getStringExtra("pic"));
            }
        } else {
            // All other request codes are passed to the picker, which then calls the pick
            // listener.
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shared save path for single-field edits. The caller must update userInfo first, since it is
     * written to UserPrefs before the request; the optional callback runs only after a code 1
     * reply.
     */
    private void updateProfile(final Map<String, String> values, final Runnable callback) {
        if (values == null) {
            return;
        }
        // Local storage is written before the server confirms, so onResume shows the edit even if
        // the request then fails.
        UserPrefs.saveUserInfo(ProfileActivity.this, userInfo);
        progressBar.setVisibility(View.VISIBLE);
        // The map carries only the changed keys, for example just cityid, so other fields are not
        // sent.
        userService.saveUserInfo(values).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                progressBar.setVisibility(View.GONE);
                BaseResponse resultData = response.body();
                if (resultData == null) {
                    showToast("网络错误，稍后重试");
                    return;
                }
                // Any code other than 1 shows the server's message and skips both the callback and
                // the refetch.
                if (resultData.getCode() != 1) {
                    showToast(resultData.getMsg());
                    return;
                }
                if (callback != null) {
                    callback.run();
                }
                // Refetches after each accepted edit so UserPrefs matches the server's copy.
                fetchUserInfo();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showToast("网络错误，稍后重试");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Pulls the login info and overwrites UserPrefs with it on code 1; it does not touch the
     * userInfo field or the views, which pick it up at the next onResume.
     */
    private void fetchUserInfo() {
        userService.getLoginInfo().enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                UserInfoResponse rsp = response.body();
                if (rsp.getCode() == 1) {
                    UserInfo userInfo = rsp.getData();
                    // Replaces the whole stored profile with the server's version.
                    UserPrefs.saveUserInfo(getBaseContext(), userInfo);
                } else {
                    TipsUtils.show(getBaseContext(), rsp.getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                showToast("网络错误，请重试");
            }
        });
    }
}
