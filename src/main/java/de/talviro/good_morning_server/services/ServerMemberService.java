/*
 * Holds one ServerMember per player UUID, creating and storing a fresh one the first time an id is
 * looked up.
 */
package de.talviro.good_morning_server.services;

import de.talviro.good_morning_server.model.ServerMember;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ServerMemberService {

    private Map<UUID, ServerMember> serverMembers;

    public ServerMemberService() {
        this(new HashMap<>());
    }

    /**
     * A first call for an id stores a new member, so later calls with that id return the same
     * object.
     */
    public ServerMember getMember(final UUID id) {
        if (!serverMembers.containsKey(id)) {
            ServerMember member = new ServerMember();
            serverMembers.put(id, member);
            return member;
        }
        return this.serverMembers.get(id);
    }

    public ServerMemberService(final Map<UUID, ServerMember> serverMembers) {
        this.serverMembers = serverMembers;
    }

    /******************** -GETTER- ********************/

    public Map<UUID, ServerMember> getServerMembers() {
        return this.serverMembers;
    }
}
