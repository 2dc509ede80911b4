/*
 * Static session store for the logged-in interview data, plus list pickers built from it. The
 * LoginDto is kept both in a static field and in preferences under "login_data". Whenever the
 * field is null, loadLoginDto parses the stored JSON and refreshes the cached gender and education
 * lists. saveLoginData, enterSimulation and logout change both copies, and the "is_simulation"
 * flag records whether the stored data is the bundled test questions. showPicker fills
 * currentItems and the matching dialogItems array, which PickerClickListener reads back by
 * position.
 */
package com.zenlador.videointerview.controller.userInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.controller.dto.DataDto;
import com.zenlador.videointerview.controller.dto.LoginDto;
import com.zenlador.videointerview.controller.dto.QuestionDto;
import com.zenlador.videointerview.module.application.MApplication;
import com.zenlador.videointerview.module.storage.PrefsManager;
import com.zenlador.videointerview.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserSession
{

    private static AlertDialog dialog;
    private static LoginDto loginDto;
    private static List<DataDto> educations;
    private static List<DataDto> genders;
    private static String[] dialogItems;
    /**
     * Package-private so PickerClickListener can look up the tapped entry. fillItems replaces it
     * for types 100, 200 and 300.
     */
    static List<DataDto> currentItems;

    public static LoginDto getLoginDto()
    {
        // May return null when parsing the stored login fails.
        return loadLoginDto();
    }

    public static String formatCountLabel(String count)
    {
        // A null or empty count gives "", "0" gives the my_experience text, and any other value,
        // such as "3", gives "3" followed by my_experience_count, matching the names fillItems
        // builds for type 300.
        if (!TextUtils.isEmpty(count))
        {
            if (count.equals("0")) { return MApplication.getInstance().getString(R.string.my_experience); }
            return count + MApplication.getInstance().getString(R.string.my_experience_count);
        }
        else
        {
            return "";
        }
    }

    private static void fillItems(int dialogType)
    {
        // Loading first makes sure genders and educations are set after a restart, before they are
        // copied below.
        loadLoginDto();
        switch (dialogType)
        {
            case 100: // 性别
                // A fresh copy keeps the picker list separate from the cached dictionary list.
                currentItems = new ArrayList<DataDto>();
                currentItems.addAll(genders);
                break;
            case 200: // 学历
                currentItems = new ArrayList<DataDto>();
                currentItems.addAll(educations);
                break;
            case 300: // 工作经验
                currentItems = new ArrayList<DataDto>();
                // Builds 31 entries with ids "0" to "30": id 0 uses my_experience alone, and id 5,
                // for example, is named "5" plus my_experience_count.
                for (int i = 0; i <= 30; i++)
                {
                    DataDto dd = new DataDto();
                    dd.setId(String.valueOf(i));
                    if (i == 0)
                    {
                        dd.setName(MApplication.getInstance().getString(R.string.my_experience));
                    }
                    else
                    {
                        dd.setName(i + MApplication.getInstance().getString(R.string.my_experience_count));
                    }
                    currentItems.add(dd);
                }
                break;
            // An unknown type leaves currentItems as the last list built, and the dialog shows
            // that list.
            default:
                break;
        }
        rebuildDialogItems();
    }

    public static void showPicker(Context context, int dialogType, DataSelectListener pickerListener)
    {
        fillItems(dialogType);
        // setItems needs dialogItems, so fillItems must run first; the built dialog is kept in a
        // static field.
        dialog = new AlertDialog.Builder(context).setItems(dialogItems, new PickerClickListener(pickerListener)).create();
        dialog.show();
    }

    public static void saveLoginData(LoginDto login)
    {
        // Updates the in-memory copy, the dictionary lists and the stored JSON together, then
        // clears the simulation flag because this is real login data.
        loginDto = login;
        genders = login.getDict().getGender();
        educations = login.getDict().getEducation();
        PrefsManager.getInstance().putString("login_data", JsonUtil.toJson(login));
        saveSimulation(false);
    }

    private static void saveSimulation(boolean isSim)
    {
        PrefsManager.getInstance().putBoolean("is_simulation", isSim);
    }

    public static String getGenderName(String id)
    {
        // genders is filled by saveLoginData, or from the saved login after a restart; an unknown
        // id yields "".
        loadLoginDto();
        for (DataDto dd : genders)
        {
            if (dd.getId().equals(id)) { return dd.getName(); }
        }
        return "";
    }

    public static void enterSimulation()
    {
        saveSimulation(true);
        // Clearing the cached login makes the next loadLoginDto parse the bundled test questions
        // written just below.
        loginDto = null;
        PrefsManager.getInstance().putString("login_data", JsonUtil.readRawText(R.raw.test_questions));
    }

    public static String getEducationName(String id)
    {
        loadLoginDto();
        for (DataDto dd : educations)
        {
            if (dd.getId().equals(id)) { return dd.getName(); }
        }
        return "";
    }

    public static void logout()
    {
        // Clears the stored login and token; genders and educations keep their last values until
        // another login is loaded.
        PrefsManager.getInstance().putString("login_data", "");
        PrefsManager.getInstance().putString("token", "");
        loginDto = null;
    }

    public static boolean isSimulation()
    {
        // Reads the flag written by saveSimulation.
        return PrefsManager.getInstance().isSimulation("is_simulation");
    }

  public static List<QuestionDto> getQuestions() {
     
    return loadLoginDto().getQuestions();
  }

    private static LoginDto loadLoginDto()
    {
        if (loginDto == null)
        {
            try
            {
                // Any exception is printed and swallowed. If it comes from the parse, loginDto
                // stays null, the method returns null and the cached lists keep their old values.
                JSONObject json = new JSONObject(PrefsManager.getInstance().getString("login_data"));
                loginDto = JsonUtil.fromJson(LoginDto.class, json);
                genders = loginDto.getDict().getGender();
                educations = loginDto.getDict().getEducation();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return loginDto;
    }

    private static void rebuildDialogItems()
    {
        // Names go in the same order as currentItems, so a dialog position maps back to the same
        // entry.
        dialogItems = new String[currentItems.size()];
        for (int i = 0; i < currentItems.size(); i++)
        {
            dialogItems[i] = currentItems.get(i).getName();
        }
    }

}
