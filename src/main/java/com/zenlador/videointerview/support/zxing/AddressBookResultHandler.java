package com.zenlador.videointerview.support.zxing;

import android.app.Activity;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.a.b.b.a.q;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 解析地址簿二维码
 *
 */
public final class AddressBookResultHandler extends ResultHandler {

  /**
   * Order matters because parse accepts a valid prefix. A value with a time part matches
   * "yyyyMMdd" first, and its time is dropped.
   */
  private static final DateFormat[] dateFormats = {
      new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH),
      new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH),
      new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH),
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
  };
  static {
    for (DateFormat f : dateFormats) {
      // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them over.
      f.setLenient(false);
    }
  }

  private final boolean[] fieldPresence;

  public AddressBookResultHandler(Activity activity, q result) {
    super(activity, result);
    com.a.b.b.a.d addressBookResult = (com.a.b.b.a.d) result;
    String[] names = addressBookResult.f();
    // The first name must be non-empty, while phones and emails only need a non-empty array.
    boolean namePresent = names != null && names.length > 0 && names[0].length() > 0;
    String[] phoneNumbers = addressBookResult.c();
    boolean phonesPresent = phoneNumbers != null && phoneNumbers.length > 0;
    String[] emails = addressBookResult.d();
    boolean emailsPresent = emails != null && emails.length > 0;
    // Index 0 is always true. Indexes 1 to 3 record whether a name, phones and emails are present.
    fieldPresence = new boolean[] { true, namePresent, phonesPresent, emailsPresent };
  }


  private static Date parseDate(String s) {
    for (DateFormat df : dateFormats) {
      try {
        return df.parse(s);
      } catch (ParseException pe) {
      }
    }
    // Null when no format matches, in which case the birthday is left out of the display.
    return null;
  }

  @Override
  public CharSequence getDisplayContents() {
    com.a.b.b.a.d result = (com.a.b.b.a.d) getResult();

    // Render everything that's encoded in the result as text.
    StringBuilder contents = new StringBuilder(100);

    q.a(result.a(), contents);
    // Everything in contents at this point is the span made bold below.
    int namesLength = contents.length();

    String pronunciation = result.b();
    if (pronunciation != null && pronunciation.length() > 0) {
      contents.append("\n(");
      contents.append(pronunciation);
      contents.append(')');
    }
    q.a(result.g(), contents);
    q.a(result.h(), contents);
    q.a(result.f(), contents);

    String[] phoneNumbers = result.c();
    if (phoneNumbers != null) {
      for (String number : phoneNumbers) {
        // Each number is formatted by PhoneNumberUtils before display.
        q.a(PhoneNumberUtils.formatNumber(number), contents);
      }
    }
    q.a(result.d(), contents);
    q.a(result.i(), contents);

    String birthday = result.j();
    if (birthday != null && birthday.length() > 0) {
      Date date = parseDate(birthday);
      if (date != null) {
        // Shown in the device locale's medium date style, not in its encoded form.
        q.a(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date.getTime()),
            contents);
      }
    }

    q.a(result.e(), contents);

    CharSequence resultText;
    // Bold is applied only when the first field wrote something; otherwise plain text is returned.
    if (namesLength > 0) {
      SpannableString styled = new SpannableString(contents.toString());
      StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
      styled.setSpan(boldSpan, 0, namesLength, 0);
      resultText = styled;
    } else {
      resultText = contents.toString();
    }

    return resultText;
  }

}
