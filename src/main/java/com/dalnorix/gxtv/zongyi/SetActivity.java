/*
 * Settings screen with two choice groups, video quality and font size, each saved as a numeric
 * string preference. onCreate makes this activity the one listener for all seven buttons and then
 * restores the stored choices. Restoring works by checking a button, so the same onCheckedChanged
 * path that handles taps also runs at startup and rewrites the preference and AppInfo.MEDIA_TYPE
 * from the stored value. onCheckedChanged keeps one button per group checked through the two group
 * helpers and acts only when a button becomes checked.
 */
package com.dalnorix.gxtv.zongyi;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ei.app.application.App;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.PlayerIntentParams;

public class SetActivity extends BaseMoreActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * 媒体文件类型（0：自动，1：流畅，2：标清，3：高清）
     */
    private RadioButton automatic;
    private RadioButton fluency;
    private RadioButton standard;
    private RadioButton hd;

    /**
     * 设置字体大小
     */
    private RadioButton sizeBig;
    private RadioButton sizeNormal;
    private RadioButton sizeSmall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        title.setTextContent("设置");
        // initView must run before the two restore calls, since they call setChecked on the fields
        // it fills and rely on its listeners to push the restored quality into AppInfo.MEDIA_TYPE.
        initView();
        setMediaTypeCheck();
        setFontTypeCheck();
    }

    private void initView(){
        automatic = (RadioButton)findViewById(R.id.automatic);
        automatic.setOnCheckedChangeListener(this);
        fluency = (RadioButton)findViewById(R.id.fluency);
        fluency.setOnCheckedChangeListener(this);
        standard = (RadioButton)findViewById(R.id.standard);
        standard.setOnCheckedChangeListener(this);
        hd = (RadioButton)findViewById(R.id.hd);
        hd.setOnCheckedChangeListener(this);
        sizeBig = (RadioButton)findViewById(R.id.size_big);
        sizeBig.setOnCheckedChangeListener(this);
        sizeNormal = (RadioButton)findViewById(R.id.size_normal);
        sizeNormal.setOnCheckedChangeListener(this);
        sizeSmall = (RadioButton)findViewById(R.id.size_small);
        sizeSmall.setOnCheckedChangeListener(this);
    }

    /**
     * 默认选中的视频清晰度
     */
    private void setMediaTypeCheck(){
        String mediaType = App.getPreference("media_type");
        if (!TextUtils.isEmpty(mediaType)){
            // A value that fails to parse falls back to 0 and so selects automatic; a parsed value
            // outside 0 to 3 matches no case and leaves every quality button unchecked.
            int type = 0;
            try {
                type = Integer.parseInt(mediaType);
            }catch (NumberFormatException e){
            }
            switch (type){
                case 0://自动
                    automatic.setChecked(true);
                    break;
                case 1://流畅
                    fluency.setChecked(true);
                    break;
                case 2://标清
                    standard.setChecked(true);
                    break;
                case 3://高清
                    hd.setChecked(true);
                    break;
            }
        }else {
            // No stored value also means automatic; checking it fires onCheckedChanged, which
            // saves "0" and sets MEDIA_TYPE_LOW.
            automatic.setChecked(true);
        }
    }

    /**
     * 默认选择字体大小
     */
    private void setFontTypeCheck(){
        String fontType = App.getPreference("font_size");
        if (!TextUtils.isEmpty(fontType)){
            // Here the parse fallback is 2, the normal size, and only 1 to 3 select a button: "3"
            // checks sizeBig, while "7" checks none.
            int type = 2;
            try {
                type = Integer.parseInt(fontType);
            }catch (NumberFormatException e){
            }
            switch (type){
                case 1:
                    sizeSmall.setChecked(true);
                    break;
                case 2:
                    sizeNormal.setChecked(true);
                    break;
                case 3:
                    sizeBig.setChecked(true);
                    break;
            }
        }else {
            sizeNormal.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.automatic://自动
                // Only the newly checked button acts; the unchecks made by the group helper call
                // back here with isChecked false and fall through to break.
                if (isChecked){
                    checkVideoTypeGroup(automatic,fluency,standard,hd);
                    // Automatic and fluency both set MEDIA_TYPE_LOW but store different codes, 0
                    // and 1, so the next visit restores the exact button chosen.
                    AppInfo.MEDIA_TYPE = PlayerIntentParams.MEDIA_TYPE_LOW;
                    App.savePreference("media_type","0");
                }
                break;
            case R.id.fluency://流畅
                if (isChecked){
                    checkVideoTypeGroup(fluency,automatic,standard,hd);
                    AppInfo.MEDIA_TYPE = PlayerIntentParams.MEDIA_TYPE_LOW;
                    App.savePreference("media_type","1");
                }
                break;
            case R.id.standard://标清
                if (isChecked){
                    checkVideoTypeGroup(standard,automatic,fluency,hd);
                    AppInfo.MEDIA_TYPE = PlayerIntentParams.MEDIA_TYPE_STD;
                    App.savePreference("media_type","2");
                }
                break;
            case R.id.hd://高清
                if (isChecked){
                    checkVideoTypeGroup(hd,automatic,fluency,standard);
                    AppInfo.MEDIA_TYPE = PlayerIntentParams.MEDIA_TYPE_HD;
                    App.savePreference("media_type","3");
                }
                break;
            case R.id.size_big://大
                if (isChecked){
                    checkFontSizeGroup(sizeBig,sizeNormal,sizeSmall);
                    // Font codes are small 1, normal 2, big 3, the same codes setFontTypeCheck
                    // reads back.
                    App.savePreference("font_size","3");
                }
                break;
            case R.id.size_normal://中
                if (isChecked){
                    checkFontSizeGroup(sizeNormal,sizeBig,sizeSmall);
                    App.savePreference("font_size","2");
                }
                break;
            case R.id.size_small://小
                if (isChecked){
                    checkFontSizeGroup(sizeSmall,sizeBig,sizeNormal);
                    App.savePreference("font_size","1");
                }
                break;
        }
    }

    /**
     * Keeps the three size buttons mutually exclusive by hand. Setting check to true when it is
     * already checked does not notify the listener again, so calling this from onCheckedChanged
     * does not recurse; each button turned off notifies with isChecked false, which
     * onCheckedChanged ignores.
     */
    private void checkFontSizeGroup(RadioButton check,RadioButton unCheckOne,RadioButton unCheckTwo){
        check.setChecked(true);
        unCheckOne.setChecked(false);
        unCheckTwo.setChecked(false);
    }

    /**
     * Same exclusivity rule for the four quality buttons; the first argument is the one left
     * checked.
     */
    private void checkVideoTypeGroup(RadioButton check,RadioButton unCheckOne,RadioButton unCheckTwo,RadioButton unCheckThree){
        check.setChecked(true);
        unCheckOne.setChecked(false);
        unCheckTwo.setChecked(false);
        unCheckThree.setChecked(false);
    }

}
