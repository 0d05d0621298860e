package com.ralrevex.westfield.objects;

/**
 * One row of the home feed: an offer or an event, told apart by type.
 */
public class OffersEvents {
	/**
	 * type is stored apart from offer and event; setting one does not check or change the others.
	 */
	private String type;
	private Offer offer;
	private Event event;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Offer getOffer() {
		return offer;
	}

	public void setOffer(Offer offer) {
		this.offer = offer;
	}

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}
}
