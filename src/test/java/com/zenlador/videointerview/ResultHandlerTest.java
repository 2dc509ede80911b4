/*
 * Checks the display text that the app's ZXing result handlers build from parsed barcode content.
 * Raw text goes through ResultParser, which picks the result type from the text, such as MECARD,
 * vCard, VEVENT, SMSTO or tel. Each handler gets null as its first argument, so getDisplayContents
 * has to work without it.
 */
package com.zenlador.videointerview;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.zenlador.videointerview.support.zxing.AddressBookResultHandler;
import com.zenlador.videointerview.support.zxing.CalendarResultHandler;
import com.zenlador.videointerview.support.zxing.ProductResultHandler;
import com.zenlador.videointerview.support.zxing.SmsResultHandler;
import com.zenlador.videointerview.support.zxing.TelResultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ResultHandlerTest {

    static ParsedResult parse(String text, BarcodeFormat format) {
        // The Result carries no raw bytes and no result points, only text and format.
        return ResultParser.parseResult(new Result(text, null, null, format));
    }

    static ParsedResult qr(String text) {
        return parse(text, BarcodeFormat.QR_CODE);
    }

    static String calendar(String event) {
        // Wraps the given lines in a VEVENT block. Replacing U+202F, the narrow no-break space
        // some formatters put before AM/PM, with a plain space makes the expected strings
        // independent of that.
        return new CalendarResultHandler(null, qr("BEGIN:VEVENT\r\n" + event + "END:VEVENT"))
                .getDisplayContents().toString().replace('\u202f', ' ');
    }

    @Test
    public void contactShowsBoldNameThenDetailsAndAValidBirthday() {
        Spanned shown = (Spanned) new AddressBookResultHandler(null,
                qr("MECARD:N:Doe,John;SOUND:jon;TEL:+15551234567;EMAIL:john@example.com;BDAY:19800412;;"))
                .getDisplayContents();
        // "Doe,John" is shown as "John Doe", the sound in parentheses, the phone with dashes, and
        // BDAY 19800412 as a medium date.
        assertEquals("John Doe\n(jon)\n+1-555-123-4567\njohn@example.com\nApr 12, 1980", shown.toString());
        StyleSpan bold = shown.getSpans(0, shown.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(0, shown.getSpanStart(bold));
        // The bold span covers exactly "John Doe", characters 0 to 8.
        assertEquals(8, shown.getSpanEnd(bold));
        // Month 13 is not a valid date, so the birthday is left out and only the name shows.
        assertEquals("John Doe", new AddressBookResultHandler(null,
                qr("BEGIN:VCARD\r\nN:Doe;John\r\nBDAY:1980-13-01\r\nEND:VCARD")).getDisplayContents().toString());
    }

    @Test
    public void calendarShowsStartAndEnd() {
        // For an all-day event the exclusive DTEND of March 8 is shown as March 7, the last day of
        // the event.
        assertEquals("Offsite\nMar 5, 2024\nMar 7, 2024\nHall", calendar(
                "SUMMARY:Offsite\r\nDTSTART;VALUE=DATE:20240305\r\nDTEND;VALUE=DATE:20240308\r\nLOCATION:Hall\r\n"));
        // When the end date equals the start, it is shown unchanged rather than a day earlier.
        assertEquals("Day\nMar 5, 2024\nMar 5, 2024", calendar(
                "SUMMARY:Day\r\nDTSTART;VALUE=DATE:20240305\r\nDTEND;VALUE=DATE:20240305\r\n"));
        // Timed events show date and time for both start and end.
        assertEquals("Call\nMar 5, 2024, 9:30:00 AM\nMar 5, 2024, 11:00:00 AM", calendar(
                "SUMMARY:Call\r\nDTSTART:20240305T093000\r\nDTEND:20240305T110000\r\n"));
    }

    @Test
    public void productSmsAndPhoneShowTheirParsedText() {
        assertEquals("012345678905", new ProductResultHandler(null, parse("012345678905", BarcodeFormat.UPC_A))
                .getDisplayContents().toString());
        // SMSTO gives the number, then the body, with the CRLF shown as a newline.
        assertEquals("+15551234567\nHi\nthere", new SmsResultHandler(null, qr("SMSTO:+15551234567:Hi\r\nthere"), null)
                .getDisplayContents().toString());
        assertEquals("+15551234567", new TelResultHandler(null, qr("tel:+15551234567")).getDisplayContents().toString());
    }
}
