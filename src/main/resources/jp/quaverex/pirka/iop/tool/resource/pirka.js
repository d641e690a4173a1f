/*
 * pirka.js - client script of Pirka pages.
 *
 * Buttons and links of a Pirka page work without this file. It adds:
 *  - pirkaSubmitLink(form, action): a link that posts a form (FieldMap.setSubmitScript)
 *  - pirkaAjax(url, param, async, onResponse, onError): the call made by the functions
 *    "pirkaAjax_<name>" that a script control writes for an AjaxScript
 *    (FieldMap.setAjaxScript, OnEventJavaScript.getSource)
 * Plain ASCII on purpose: the code generators copy this file unchanged.
 */

/* Posts the named form as if the control named "action" had been pressed. */
function pirkaSubmitLink(formName, actionName) {
	var form = document.forms[formName];
	if (!form) {
		return true;
	}
	var input = document.createElement("input");
	input.type = "hidden";
	input.name = actionName;
	input.value = "on";
	form.appendChild(input);
	form.submit();
	return false;
}

/*
 * Calls the server part (AjaxScript.run) of an Ajax script.
 * url: the script's URL (written by the script control), param: {name: value, ...},
 * async: false waits for the answer, onResponse(response): gets the values of ResponseData,
 * onError(): called when the call or the server fails.
 */
function pirkaAjax(url, param, async, onResponse, onError) {
	var body = [];
	for (var key in param) {
		if (Object.prototype.hasOwnProperty.call(param, key)) {
			var value = param[key];
			body.push(encodeURIComponent(key) + "=" + encodeURIComponent(value == null ? "" : value));
		}
	}
	var request = new XMLHttpRequest();
	request.open("POST", url, async !== false);
	request.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	var done = function() {
		if (request.status == 200) {
			var response;
			try {
				response = JSON.parse(request.responseText);
			} catch (e) {
				if (onError) {
					onError();
				}
				return;
			}
			if (onResponse) {
				onResponse(response);
			}
		} else if (onError) {
			onError();
		}
	};
	if (async !== false) {
		request.onreadystatechange = function() {
			if (request.readyState == 4) {
				done();
			}
		};
		request.send(body.join("&"));
	} else {
		request.send(body.join("&"));
		done();
	}
}
