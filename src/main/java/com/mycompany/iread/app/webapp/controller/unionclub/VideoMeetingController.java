/*
 * Single JSON endpoint under /metting that passes the MeetingDto bound from the request to
 * VideoMeetingService.notice. It replies with a new JsonResult that carries no data.
 */
package com.mycompany.iread.app.webapp.controller.unionclub;

import com.mycompany.club.dto.MeetingDto;
import com.mycompany.club.service.VideoMeetingService;
import com.mycompany.iread.app.webapp.JsonResult;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 视频会议
 */
@Controller
@RequestMapping("/metting")
public class VideoMeetingController {

    @Autowired
    private VideoMeetingService videoMeetingService;

    /**
     * 会议通知
     */
    @RequestMapping(value = "/notice", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public JsonResult notice(MeetingDto meetingDto, HttpSession session) {
        JsonResult result = new JsonResult();
        // Spring fills the DTO from request parameters, and it is passed on without checks; a
        // failure in the service surfaces as an exception rather than in the result.
        videoMeetingService.notice(meetingDto);
        return result;
    }
}
