/*
 * Holds shared constants: an array of task ids and two enums that map message states and order
 * states to integer codes.
 */
package com.mycompany.club.constant;

public class ClubConstant {
	public static final Long[] TASK_LIST = { 1L, 2L };

	public enum MessageStatus {
		UNREAD(0), READED(1);

		private Integer id;

		MessageStatus(Integer id) {
			this.id = id;
		}

		public Integer getId() {
			return id;
		}
	}

	public enum OrderStatus {
		PAYING(0), PAID(1), SHIPPED(2);

		private Integer id;

		OrderStatus(Integer id) {
			this.id = id;
		}

		public Integer getId() {
			return id;
		}
	}
}
