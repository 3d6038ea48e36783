/*
 * Handles GET /protocol/index by printing a trace line to standard output and returning the view
 * name protocol.
 */
package com.mycompany.iread.app.webapp.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/protocol")
public class ProtocolController {
	
	@RequestMapping(value="/index", method = RequestMethod.GET)
	public String toProtocolPage(){
		System.out.println("to protocol page");
		return "protocol";
	}
}
