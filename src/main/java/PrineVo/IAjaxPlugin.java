package PrineVo;

import PrineVo.NanoHTTPD.IHTTPSession;
import PrineVo.NanoHTTPD.Parms;
import PrineVo.NanoHTTPD.Response;

/**
 * Handler of one local-server path (AjaxEngine.AddAjaxPlugin); null means the answer is sent later through the
 * session.
 */
public interface IAjaxPlugin {
	Response GetResponse(IHTTPSession session, Parms parms, Parms headerParms, String uri);
}
