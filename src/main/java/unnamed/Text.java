/*
 * Provides static string helpers: literal find-and-replace, conversion of a day-month-year string
 * to epoch milliseconds, and splitting on a character. The constructors do nothing.
 */
package unnamed;

import java.util.Stack;

public class Text
{

    public Text(byte abyte0[], String s)
    {
    }

    public Text()
    {
    }

    /**
     * Cuts s after each match and appends the text before it plus s2, so replaceAll("a.b.c", ".",
     * "/") gives "a/b/c". s1 must be non-empty, because indexOf("") is always 0 and the loop would
     * never advance.
     */
    public static String replaceAll(String s, String s1, String s2)
    {
        String s3 = "";
        int i = s1.length();
        for(int j = s.indexOf(s1); j >= 0; j = (s = s.substring(j + i)).indexOf(s1))
        {
            String s4 = (new StringBuffer()).append(s3).append(s.substring(0, j)).toString();
            s3 = (new StringBuffer()).append(s4).append(s2).toString();
        }

        return (new StringBuffer()).append(s3).append(s).toString();
    }

    // Parses a date written as day-month-year into milliseconds since 1970-01-01.
    public static long parseDate(String s)
    {
        int i = 0;
        int l = 0;
        long l1 = 0L;
        String s1 = s;
        // A missing day or month stays 0, so a bare year yields the day before 1 January of that
        // year.
        int j = s1.indexOf("-");
        try
        {
            if(j >= 0)
            {
                i = Integer.parseInt(s1.substring(0, j));
                s1 = s1.substring(j + 1);
            }
            j = s1.indexOf("-");
            if(j >= 0)
            {
                l = Integer.parseInt(s1.substring(0, j));
                s1 = s1.substring(j + 1);
            }
            int year = Integer.parseInt(s1);
            // Each year from 1970 up to, but not including, the given year adds 365 or 366 days by
            // the Gregorian leap rule; a year before 1970 adds nothing.
            for(int k = 1970; k < year; k++)
                if(k % 4 == 0 && k % 100 != 0 || k % 100 == 0 && k % 400 == 0)
                    l1 += 366L;
                else
                    l1 += 365L;

            // Whole months before the given month add their lengths, with February using the leap
            // test on the given year. For example, year 1971, month 3, day 15 gives 365 + 31 + 28
            // + 15 - 1 = 438 days.
            for(int k = 1; k < l; k++)
                if(k == 1 || k == 3 || k == 5 || k == 7 || k == 8 || k == 10 || k == 12)
                    l1 += 31L;
                else
                if(k == 4 || k == 6 || k == 9 || k == 11)
                    l1 += 30L;
                else
                if(k == 2)
                    if(year % 4 == 0 && year % 100 != 0 || year % 100 == 0 && year % 400 == 0)
                        l1 += 29L;
                    else
                        l1 += 28L;

        }
        catch(Exception exception)
        {
            return 0L;
        }
        l1 = (l1 + (long)i) - 1L;
        // The day count times 86,400,000 ms is midnight UTC with no time-zone shift.
        return l1 * 24L * 60L * 60L * 1000L;
    }

    /**
     * Tokens are not trimmed. An empty or whitespace-only piece before a separator is dropped, but
     * a non-empty final piece is kept even if it is only spaces. For example, split("a,,b ,", ',',
     * f) gives {"a", "b "}.
     */
    public static String[] split(String s, char c, boolean flag)
    {
        StringBuffer stringbuffer = new StringBuffer();
        Stack stack = new Stack();
        for(int i = 0; i < s.length(); i++)
            if(s.charAt(i) != c)
            {
                stringbuffer.append(s.charAt(i));
            } else
            {
                if(stringbuffer.toString().trim().length() != 0)
                    stack.addElement(stringbuffer.toString());
                stringbuffer = new StringBuffer();
            }

        if(stringbuffer.length() != 0)
            stack.addElement(stringbuffer.toString());
        String as[] = new String[stack.size()];
        // Fills the array from its end while popping, so the tokens keep their input order.
        for(int j = 0; j < as.length; j++)
            as[(as.length - 1) - j] = (String)stack.pop();

        return as;
    }
}
