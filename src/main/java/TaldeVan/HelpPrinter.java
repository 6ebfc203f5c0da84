package TaldeVan;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/**
 * Prints a help text listing the options of an option set.
 */
public class HelpPrinter {
    /** default width to use* */
    public int width = 100;

    /** number of space characters to be prefixed to help description lines. */
    public int leftPad = 1;

    /**
     * number of lines of padding to be prefixed to help descriptions.
     */
    public int descPad = 3;

    /** the system dependent line seperator string */
    public String newLine =
            StringTools.getSystemProperty("line.separator", "\r\n");

    /** the string to prepend to short option names. */
    public String shortPrefix = "-";

    /** the string to prepend to long option usage statement. */
    public String longPrefix = "--";

    /**
     * The comparator used to sort the options when they output in help text.
     * 
     * Defaults to case-insensitive alphabetical sorting by option key.
     */
    private Comparator optionComparator = new OptionComparator();

    /**
     * Sorts options case-insensitively by their key.
     */
    class OptionComparator implements Comparator {
        private OptionComparator() {
        }

        /**
         * Compares its two option arguments for order. Returns a
         * negative integer, zero, or a positive integer as the first argument
         * is alphabetically less than, equal to, or greater than the second.
         * 
         * @see Comparator#compare(Object, Object)
         * 
         * @param o1
         *            The first option to be compared.
         * @param o2
         *            The second option to be compared.
         * @return a negative integer, zero, or a positive integer as the first
         *         argument is alphabetically less than, equal to, or greater
         *         than the second.
         */
        @Override
        public int compare(Object o1, Object o2) {
            OptionSpec opt1 = (OptionSpec) o1;
            OptionSpec opt2 = (OptionSpec) o2;
            return opt1.getKey().compareToIgnoreCase(opt2.getKey());
        }
    }

    /**
     * Prints the usage statement for the specified application.
     * 
     * @param cmdLineSyntax
     *            the usage statement
     * @param options
     *            the collection of option objects to list.
     */
    public void printHelp(String cmdLineSyntax, OptionSet options) {
        printToStdout(width, cmdLineSyntax, options, "");
    }

    /**
     * Write the specified help to System.out.
     * 
     * @param width
     *            the number of characters to display per line
     * @param header
     *            the text printed before the options
     * @param options
     *            the command line Options
     * @param footer
     *            the text printed after the options
     */
    private void printToStdout(int width, String header, OptionSet options,
            String footer) {
        PrintWriter stdOutWriter = new PrintWriter(System.out);
        printSections(stdOutWriter, width, header, options, leftPad, descPad,
                footer);
        stdOutWriter.flush();
    }

    /**
     * Print the specified sections using the specified output writer
     * 
     * @param writer
     *            The print writer to use
     * @param width
     *            The number of characters per line for the output
     * @param header
     *            the header string to use for output
     * @param options
     *            the Options to generate output from
     * @param leftPad
     *            the number of characters deep into the screen the left pad
     *            should start
     * @param descPad
     *            the number of characters deep into the screen the description
     *            pad should start
     * @param footer
     *            the footer information to use for output
     */
    private void printSections(PrintWriter writer, int width, String header,
            OptionSet options, int leftPad, int descPad, String footer) {
        // print the header
        if (!StringTools.isEmpty(header)) {
            printBlock(writer, width, header);
        }

        // print the options
        printOptionList(writer, width, options, leftPad, descPad);

        // print the footer
        if (!StringTools.isEmpty(footer)) {
            printBlock(writer, width, footer);
        }
    }

    /**
     * Prints the options specified
     * @param pw a print writer where options output appends to
     * @param width the integer value to output per line
     * @param options the options to print out
     * @param leftPad the left padding to specify
     * @param descPad the description padding to specify
     */
    private void printOptionList(PrintWriter pw, int width, OptionSet options,
            int leftPad, int descPad) {
        StringBuffer sb = new StringBuffer();

        // initialise buffers
        String lpad = createPadding(leftPad);
        String dpad = createPadding(descPad);

        int max = 0;
        Vector prefixList = new Vector();

        // collect all options sorted using an iterator
        Vector optList = options.getOptionList();
        Collections.sort(optList, optionComparator);
        for (Iterator i = optList.iterator(); i.hasNext();) {
            OptionSpec opt = (OptionSpec) i.next();
            StringBuffer optBuf = new StringBuffer(8);
            if (opt.getShortName() == null) {
                // long option only
                optBuf.append(lpad).append("   " + longPrefix).append(
                        opt.getLongName());
            } else {
                // short option
                optBuf.append(lpad).append(shortPrefix).append(
                        opt.getShortName());
                // both short and long option name provided
                if (opt.hasLongName()) {
                    optBuf.append(',').append(longPrefix).append(
                            opt.getLongName());
                }
            }
            if (opt.hasArgument()) {
                if (opt.hasArgumentName()) {
                    optBuf.append(" <").append(opt.getArgumentName())
                    .append(">");
                } else {
                    optBuf.append(' ');
                }
            }
            prefixList.add(optBuf);
            max =
                    optBuf.length() > max ? optBuf.length()
                            : max;
        }
        Iterator iter = optList.iterator();
        int x = 0;
        for (; iter.hasNext();) {
            OptionSpec oopt = (OptionSpec) iter.next();
            StringBuffer optText =
                    new StringBuffer(prefixList.get(x++).toString());
            if (optText.length() < max) {
                optText.append(createPadding(max - optText.length()));
            }
            optText.append(dpad);
            // wrap the description using max - short opt and gap
            int nextLineTabStop = max + descPad;
            if (oopt.getDescription() != null) {
                optText.append(oopt.getDescription());
            }
            renderWrappedText(sb, width, nextLineTabStop, optText.toString());
            sb.append(newLine);
        }

        // write the output stream
        pw.println(sb.toString());
    }

    /**
     * Prints a block of text.
     * @param pw a print writer where options output appends to
     * @param width the integer value to output per line
     * @param text the text block to print out
     */
    private void printBlock(PrintWriter pw, int width, String text) {
        printWrapped(pw, width, 0, text);
    }

    /**
     * Prints a block of text.
     * @param pw a print writer where options output appends to
     * @param width the integer value to output per line
     * @param startCol where the wrapped text should start
     * @param text the text block to print out
     */
    private void printWrapped(PrintWriter pw, int width, int startCol,
            String text) {
        StringBuffer sb = new StringBuffer(text.length());
        renderWrappedText(sb, width, startCol, text);
        pw.println(sb.toString());
    }

    /**
     * Renders the specified text.
     * @param sb the text block to print out
     * @param width the integer value to output per line
     * @param nextLineTabStop where the wrapped text should start
     * @param text the text block to print out 
     * @return a StringBuffer
     */
    private StringBuffer renderWrappedText(StringBuffer sb, int width,
            int nextLineTabStop, String text) {
        int pos = findWrapPos(text, width, 0);
        if (pos == -1) {
            sb.append(rtrim(text));
            return sb;
        }
        sb.append(rtrim(text.substring(0, pos))).append(newLine);
        // all following lines must be padded with nextLineTabStop space
        // characters
        final String padding;
        if (nextLineTabStop >= width) {
            // stops infinite loop happening
            nextLineTabStop = 1;
        }
        padding = createPadding(nextLineTabStop);

        while (true) {
            text = padding + text.substring(pos).trim();
            pos = findWrapPos(text, width, 0);

            if (pos == -1) {
                sb.append(text);
                return sb;
            }

            if ((text.length() > width) && (pos == nextLineTabStop - 1)) {
                pos = width;
            }

            sb.append(rtrim(text.substring(0, pos))).append(newLine);
        }
    }

    /**
     * Finds the next text wrap position after startPos for the text in text
     * with the column width width. A new line or tab character within the
     * width ends the line right after it. Otherwise the wrap point is the last
     * position before startPos+width having a whitespace character
     * (space, \n, \r). 
     * If there is no whitespace character before startPos+width, then the first
     * whitespace character after startPos+width is considered the wrap point.
     * -1 is returned if no wrap position can be found.
     * 
     * @param text The text being searched for the wrap position
     * @param width width The number of characters to display per line
     * @param startPos startPos The position from which to start the lookup;
     * should be non-negative.
     * 
     * @return the position where the text should be wrapped
     */
    private int findWrapPos(String text, int width, int startPos) {
        int pos = -1;

        // the line ends before the max wrap pos or a new line char found
        if (((pos = text.indexOf('\n', startPos)) != -1 && pos <= width)
                || ((pos = text.indexOf('\t', startPos)) != -1 && pos <= width)) {
            return pos + 1;
        } else if (startPos + width >= text.length()) {
            return -1;
        }

        // look for the last whitespace character before startPos+width
        pos = startPos + width;

        char c;

        while ((pos >= startPos) && ((c = text.charAt(pos)) != ' ')
                && (c != '\n') && (c != '\r')) {
            --pos;
        }

        if (pos > startPos) {
            return pos;
        }

        // look for the first whitespace character after startPos+width
        pos = startPos + width;

        while ((pos < text.length()) && ((c = text.charAt(pos)) != ' ')
                && (c != '\n') && (c != '\r')) {
            ++pos;
        }

        return (pos == text.length()) ? (-1) : pos;
    }

    /**
     * Returns a padding string
     * @param p the number of characters to pad
     * @return a string containing the requested number of padding characters
     */
    private String createPadding(int p) {
        StringBuffer sb = new StringBuffer(p);

        for (int i = 0; i < p; ++i) {
            sb.append(' ');
        }

        return sb.toString();
    }

    /**
     * Remove the trailing whitespace from the specified String. 
     * 
     * @param s The String to remove the trailing padding from.
     * 
     * @return The String of without the trailing padding
     */
    private String rtrim(String s) {
        if ((s == null) || (s.length() == 0)) {
            return s;
        }
        int pos = s.length();
        for (; (pos > 0) && Character.isWhitespace(s.charAt(pos - 1)); 
        --pos) {
            //noop
        }
        return s.substring(0, pos);
    }

}
