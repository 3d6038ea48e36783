/*
 * Returns the splash entries for a partner, wrapped in a JsonResult. A missing partnerId is
 * treated as partner 0, so the service never receives null.
 */
package com.mycompany.iread.app.webapp.controller;

import com.mycompany.iread.app.webapp.JsonResult;
import com.mycompany.iread.service.SpSplashService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/splash")
public class SpSplashController {

	@Autowired
	private SpSplashService spSplashService;
	
    @RequestMapping(value = "/find", method = {RequestMethod.GET,
            RequestMethod.POST})
    @ResponseBody
    public JsonResult findSpSplash(@RequestParam(name = "partnerId", required = false) Long partnerId) {
    	if(partnerId == null) {
    		partnerId = 0L;
    	}
        JsonResult result = new JsonResult();
        result.setData(spSplashService.findSpSplashList(partnerId));
        return result;
    }
}
