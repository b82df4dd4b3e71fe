/*
 * Holds one chat message as the sending user's id, the target group's id and the text, and renders
 * all three as a readable string.
 */
package core;

public class ChatMessage {
    public int groupId;
    public int userId;
    public String message;

    /**
     * Arguments come user first and group second, while the fields are declared group first, so
     * callers must keep this order.
     */
    public ChatMessage(int userId, int groupId, String message){
        this.groupId = groupId;
        this.userId = userId;
        this.message = message;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ChatMessage{");
        sb.append("groupId=").append(groupId);
        sb.append(", userId=").append(userId);
        sb.append(", message='").append(message).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
