package app.core.biz.module.personal.event;

/**
 * Posted (sticky) on EventBus when a car has been added, so that the car list loads again.
 */
public class CarAddedEvent {

    private String message;

    public CarAddedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
