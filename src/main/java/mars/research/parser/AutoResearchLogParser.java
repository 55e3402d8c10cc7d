/*
 * Parses one research answer log line into this table itself. The first <DELIM>-separated segment
 * holds pipe-separated header fields, which are stored under fixed keys, and each later segment is
 * kept in order as an answer in a shared list. parse is synchronized because the tokenizers, the
 * map and the answer list are reused across calls, so the object it returns is overwritten by the
 * next parse.
 */
package mars.research.parser;

import java.util.Hashtable;
import java.util.List;

import pluto.log.LogParser;
import pluto.log.LogProcessor;
import pluto.util.PlutoLinkedList;
import pluto.util.StringUtil;
import pluto.util.convert.TrackingInfoConvertor;
import pluto.util.eMsStringTokenizer;

public class AutoResearchLogParser extends Hashtable implements LogParser, ResearchLogParser {

    /**
     * The map also holds this list under RESEARCH_VARIABLES, so clearing it in parse clears what
     * callers see through both the map and getAnswerList.
     */
    List RESEARCH_VARIABLES = new PlutoLinkedList();

    public AutoResearchLogParser() {
        super();

        super.put( "RESEARCH_VARIABLES" , RESEARCH_VARIABLES );
    }

    public String getAsString(String key) {

        return (String)super.get(key);
    }

    public List getAnswerList() {
    	 return RESEARCH_VARIABLES;
    }

    private eMsStringTokenizer tokenMain = new eMsStringTokenizer();
    private eMsStringTokenizer tokenSub = new eMsStringTokenizer();

    /**
     * Returns null for null input, the text POOR INFO when no segment is found, and otherwise this
     * map.
     */
    public synchronized Object parse(String src) throws Exception {

        if (src == null) {
            return null;
        }

        /* initialize object */
        RESEARCH_VARIABLES.clear();

        /* main parse */
        tokenMain.parse(src, "<DELIM>");

        if (!tokenMain.hasMoreTokens() ) {
            return "POOR INFO";
        }

        /* ORIGINAL_INFO PARSE */
        tokenSub.parse(tokenMain.nextToken(), "|");

        // Fields are read strictly by position, so the header order from MSG_TYPE through ANS03
        // must match the incoming layout; an extra field would shift every later key.
        super.put( "KIND"            , "AUTO_RESEARCH" );
        super.put( "MSG_TYPE"        , StringUtil.trimNull(tokenSub.nextToken()));
        super.put( "MSG_TYPE_SEQ"    , StringUtil.trimNull(tokenSub.nextToken()));
        super.put( "WORKDAY"         , StringUtil.trimNull(tokenSub.nextToken()));
        super.put( "T_DATE"  	 	 , StringUtil.trimNull(tokenSub.nextToken()));
        super.put( "SEQNO"            , StringUtil.trimNull(tokenSub.nextToken()));
        super.put( "M_ID" 			 , StringUtil.trimNull(tokenSub.nextToken()));
        super.put( "MEMBER_MAIL_ID" , StringUtil.trimNull(tokenSub.nextToken()));
        super.put( "LIST_TABLE"      , StringUtil.trimNull(tokenSub.nextToken()));
        super.put( "ANS01"           , StringUtil.trimNull(tokenSub.nextToken()));
        super.put( "ANS02"           , StringUtil.trimNull(tokenSub.nextToken()));
        super.put( "ANS03"           , StringUtil.trimNull(tokenSub.nextToken()));

        final String SEND_TYPE = "O";
        final String SEND_STATE = System.getProperty("SEND_STATE", "");

        // STYPE becomes MTEST when the SEND_STATE system property equals TEST in any case, and O
        // otherwise.
        super.put("STYPE", SEND_STATE.equalsIgnoreCase("TEST") ? "MTEST" : SEND_TYPE );

        /* RESEARCH_VARIABLES PARSE */
        while ( tokenMain.hasMoreTokens() ) {

            RESEARCH_VARIABLES.add(tokenMain.nextToken());
        }

        return this;
    }

    /**
     * Decodes a tracking value and returns the text after the first '=', so a decoded "a=b=c"
     * gives "b=c". Null input, no '=', a leading '=' or any decode error yields an empty string.
     */
    private String getDecode(String aString) {
        if(aString == null) return "";

        String returnValue = null;
        try{

            String decodedValue = TrackingInfoConvertor.decode(aString);

            if(decodedValue.indexOf("=") > 0) {
                returnValue = decodedValue.substring(decodedValue.indexOf("=")+1);
            }

        } catch (Exception e) {
        }
        return returnValue==null?"":returnValue;
    }

    public void setExternalLogProcessor(LogProcessor logProcessor) throws Exception {
    }

    public void setParsingRules(Object luv) throws Exception {
    }
}
