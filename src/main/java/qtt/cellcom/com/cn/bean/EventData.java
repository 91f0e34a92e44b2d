package qtt.cellcom.com.cn.bean;

import java.util.List;

/**
 * Pairs an Event with its EventDataIdent list; both stay null until their setters run.
 */
public class EventData {
	
	private Event event;
	private List<EventDataIdent> identList;

	/**
	 * @return the event
	 */
	public Event getEvent() {
		return event;
	}

	/**
	 * @param event the event to set
	 */
	public void setEvent(Event event) {
		this.event = event;
	}

	/**
	 * @return the identList
	 */
	public List<EventDataIdent> getIdentList() {
		return identList;
	}

	/**
	 * @param identList the identList to set
	 */
	public void setIdentList(List<EventDataIdent> identList) {
		this.identList = identList;
	}
	
	
	
}
