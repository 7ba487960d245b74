/*
 * Gives one quote per calendar day by keeping the chosen quote and the day it was chosen in a
 * private preferences file. getTodayQuote reuses them until the formatted local date changes. When
 * nothing is stored or the stored day differs, setQuotes draws a random entry from the built-in
 * array and writes it with today's date, and getTodayQuote then reads it back. Both the saved day
 * and the check go through getDate, so the day boundary is local midnight in the device's default
 * time zone.
 */
package com.brirodex.planner.time.clock.manager.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class QuotesHelper {
    private static final String TAG = "QuotesHelper";
    /**
     * Name of the preferences file that holds the Quote and Date entries; setQuotes and
     * getTodayQuote must open the same file.
     */
    private String QUOTE_PREFERENCE = "Quote_preference";
    /**
     * Source pool for the daily pick; getRabndomNumber uses quotes.length, so adding or removing
     * entries changes its range with no other edit.
     */
    private String quotes[] = {"\"Don't cry because it's over, smile because it happened.\"",
            "\"I'm selfish, impatient and a little insecure. I make mistakes, I am out of control and at times hard to handle. But if you can't handle me at my worst, then you sure as hell don't deserve me at my best.\"",
            "\"Two things are infinite: the universe and human stupidity; and I'm not sure about the universe.\"",
            "\"I am so clever that sometimes I don't understand a single word of what I am saying.\"",
            "\"Always forgive your enemies; nothing annoys them so much.\"",
            "\"Live as if you were to die tomorrow. Learn as if you were to live forever.\"",
            "\"Be the change that you wish to see in the world.\"",
            "\"You've gotta dance like there's nobody watching,Love like you'll never be hurt,Sing like there's nobody listening,And live like it's heaven on earth.\"",
            "\"You know you’re in love when you can’t fall asleep because reality is finally better than your dreams.\"",
            "\"I’m selfish, impatient and a little insecure. I make mistakes, I am out of control and at times hard to handle. But if you can’t handle me at my worst, then you sure as hell don’t deserve me at my best.\"",
            "\"When one door of happiness closes, another opens; but often we look so long at the closed door that we do not see the one which has been opened for us.\"",
            "\"Twenty years from now you will be more disappointed by the things that you didn’t do than by the ones you did do.\"",
            "\"When I dare to be powerful – to use my strength in the service of my vision, then it becomes less and less important whether I am afraid.\"",
            "\"Great minds discuss ideas; average minds discuss events; small minds discuss people.\"",
            "\"A successful man is one who can lay a firm foundation with the bricks others have thrown at him.\"",
            "“Those who dare to fail miserably can achieve greatly.”",
            "“I can’t give you a sure-fire formula for success, but I can give you a formula for failure: try to please everybody all the time.”",
            "“Love yourself first and everything else falls into line. You really have to love yourself to get anything done in this world.”",
            "“I’m a success today because I had a friend who believed in me and I didn’t have the heart to let him down.”",
            "“Let us always meet each other with smile, for the smile is the beginning of love.”",
            "“Our greatest fear should not be of failure… but of succeeding at things in life that don’t really matter.”",
            "“It had long since come to my attention that people of accomplishment rarely sat back and let things happen to them. They went out and happened to things.”",
            "“Remember that the happiest people are not those getting more, but those giving more.”",
            "“Many of life’s failures are people who did not realize how close they were to success when they gave up.”",
            "“Only put off until tomorrow what you are willing to die having left undone.”",
            "“Success is just a war of attrition. Sure, there’s an element of talent you should probably possess. But if you just stick around long enough, eventually something is going to happen.”",
            "“The opposite of love is not hate; it’s indifference.”",
            "“A friend is someone who gives you total freedom to be yourself.”",
            "“Never let the fear of striking out keep you from playing the game.”",
            "“Life is trying things to see if they work.”"};
    /**
     * Used only to open the preferences file.
     */
    private Context context;

    public QuotesHelper(Context context) {
        this.context = context;
    }

    public String getTodayQuote() {
        String date = getDate();
        SharedPreferences sharedPreferences = context.getSharedPreferences(QUOTE_PREFERENCE, Context.MODE_PRIVATE);

        // "nill" stands for a missing entry and is tested below.
        String quote = sharedPreferences.getString("Quote", "nill");
        String dateStored = sharedPreferences.getString("Date", "nill");
        Log.e(TAG, "getTodayQuote: date " + dateStored + " Quote " + quote);
        // A new quote is picked when either entry is missing or the stored day is not today. For
        // example, reading on the morning after a quote was saved yields a different date string,
        // so a fresh quote replaces the old one, while a second call on the same day returns the
        // stored text unchanged.
        if (quote.matches("nill") || dateStored.matches("nill") || !dateStored.matches(date)) {
            setQuotes();
            // setQuotes has committed to the same file, so rereading here returns the newly chosen
            // quote rather than the old value.
            quote = sharedPreferences.getString("Quote", "nill");
        }

        return quote;
    }

    private void setQuotes() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(QUOTE_PREFERENCE, Context.MODE_PRIVATE);

        // Date and quote are written in one edit so they change together; commit blocks until the
        // write is done.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Date", getDate());
        editor.putString("Quote", quotes[getRabndomNumber()]);
        editor.commit();
    }

    /**
     * Two-digit day and month and a four-digit year, using the default locale and time zone. This
     * string is both stored and compared, so changing the pattern makes every previously stored
     * date look stale on the next call.
     */
    private String getDate() {
        Date today = Calendar.getInstance().getTime();
        return new SimpleDateFormat("dd.MM.yyyy").format(today);
    }

    /**
     * Returns an index into quotes, from 0 to quotes.length - 1; nextInt's upper bound is exclusive.
     */
    private int getRabndomNumber() {
        return new Random().nextInt(quotes.length);
    }
}
