/*
 * Declares what the request-handling code needs from the application entry point: the controller
 * map, URL alias, session access, charsets, string converters, temp file and message managers.
 * ReqParser looks up the current entry point through PirkaThreadMap and takes its request
 * character converter from it.
 */
package jp.quaverex.pirka.core.app;

import java.util.Map;

import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.kernel.TempFileManager;
import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessageManagerIF;
import jp.quaverex.pirka.core.util.converter.ReqCharacterConverter;
import jp.quaverex.pirka.core.util.converter.StringConverter;

public interface EntryPointIF {

    /**
     * The fixed method names for the pre-draw, pre-action and fallback-action handlers.
     */
    static final String PRE_DRAW_METHOD_NAME = "preDraw";
    static final String PRE_ACTION_METHOD_NAME = "onPre";
    static final String ELSE_ACTION_METHOD_NAME = "onElse";

    public Map<String, CtrlProcesser> getCtrlProcesserMap();

    public String getUrlAlias();

    public Class getPirkaMessageEnumClass();

    public boolean isOldServletMode();

    public void putSession(String name, Object value);

    public Object getSession(String name);

    public String getResourceHtmlFileCharset();

    public String getHtmlStringCharset();

    public String getResponsHeaderCharset();

    public StringConverter getInputStringConverter();

    public StringConverter getOutputStringConverter();

    public boolean isClearSessionAtInitScreen();

    /**
     * ReqParser turns every parameter name and value into a string through this converter, and
     * every multipart header line and text value as well.
     */
    public ReqCharacterConverter getReqCharacterConverter();

    public TempFileManager getTempFileManager();

    public PirkaStandardMessageManagerIF getStandardMessageManager();
}
