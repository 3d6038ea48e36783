/*
 * Registers a Spring service bean that has no methods and no state.
 */
package com.mycompany.club.service;

import org.springframework.stereotype.Service;

@Service
public class UnionClubMediaService {

}
