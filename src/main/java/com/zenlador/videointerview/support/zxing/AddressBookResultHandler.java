/*
 * Turns an address-book barcode result into display text. The constructor records which of
 * address, phones and emails are present. getDisplayContents lists names, pronunciation, title,
 * organisation, addresses, formatted phones, emails, URLs, birthday and note, then bolds the
 * names.
 */
package com.zenlador.videointerview.support.zxing;

import android.app.Activity;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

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
   * Tried in this order by parseDate; the first format that parses wins.
   */
  private static final DateFormat[] dateFormats = {
      new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH),
      new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH),
      new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH),
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
  };
  static {
    // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
    // over into the next year.
    for (DateFormat f : dateFormats) {
      f.setLenient(false);
    }
  }

  private final boolean[] fieldPresence;

  public AddressBookResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
    AddressBookParsedResult addressBookResult = (AddressBookParsedResult) result;
    String[] addresses = addressBookResult.getAddresses();
    // The first address must be non-empty, while phones and emails only need a non-empty array.
    boolean addressPresent = addresses != null && addresses.length > 0 && addresses[0].length() > 0;
    String[] phoneNumbers = addressBookResult.getPhoneNumbers();
    boolean phonesPresent = phoneNumbers != null && phoneNumbers.length > 0;
    String[] emails = addressBookResult.getEmails();
    boolean emailsPresent = emails != null && emails.length > 0;
    // Index 0 is always true. Indexes 1 to 3 record whether an address, phones and emails are present.
    fieldPresence = new boolean[] { true, addressPresent, phonesPresent, emailsPresent };
  }


  /**
   * Returns the first successful parse, or null if every format fails. Each ParseException is
   * swallowed so the next format can be tried. DateFormat.parse may stop before the end of the
   * text, so a date-time value can match a date-only pattern.
   */
  private static Date parseDate(String s) {
    for (DateFormat df : dateFormats) {
      try {
        return df.parse(s);
      } catch (ParseException pe) {
      }
    }
    return null;
  }

  @Override
  public CharSequence getDisplayContents() {
    AddressBookParsedResult result = (AddressBookParsedResult) getResult();

    // Render everything that's encoded in the result as text.
    StringBuilder contents = new StringBuilder(100);

    ParsedResult.maybeAppend(result.getNames(), contents);
    // The names are appended first, so this length marks where the bold span ends.
    int namesLength = contents.length();

    String pronunciation = result.getPronunciation();
    if (pronunciation != null && pronunciation.length() > 0) {
      contents.append("\n(");
      contents.append(pronunciation);
      contents.append(')');
    }
    ParsedResult.maybeAppend(result.getTitle(), contents);
    ParsedResult.maybeAppend(result.getOrg(), contents);
    ParsedResult.maybeAppend(result.getAddresses(), contents);

    String[] phoneNumbers = result.getPhoneNumbers();
    if (phoneNumbers != null) {
      for (String number : phoneNumbers) {
        // Each number is formatted for display on its own line.
        ParsedResult.maybeAppend(PhoneNumberUtils.formatNumber(number), contents);
      }
    }
    ParsedResult.maybeAppend(result.getEmails(), contents);
    ParsedResult.maybeAppend(result.getURLs(), contents);

    String birthday = result.getBirthday();
    if (birthday != null && birthday.length() > 0) {
      Date date = parseDate(birthday);
      if (date != null) {
        // Shown in the default locale's medium date style. An unparseable birthday is left out
        // instead of shown raw.
        ParsedResult.maybeAppend(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date.getTime()),
            contents);
      }
    }

    ParsedResult.maybeAppend(result.getNote(), contents);

    CharSequence resultText;
    // With no names, plain text is returned and no span is applied.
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
