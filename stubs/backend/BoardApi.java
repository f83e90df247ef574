// Stand-in for the app's back end (its REST server, which can't be had here): the board calls; used by the start command and the tests.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Store.ActionItem;
import backend.Store.Column;
import backend.Store.StoredFile;
import backend.Store.Team;
import backend.Store.User;
import backend.Store.WorkStream;

import static backend.Response.obj;

/**
 * Two kinds of boards:
 * <ul>
 * <li>a workstream's board: on board type "1" the columns are the states Next (2),
 * Doing (1), Pause (4) and Done (0), whose titles may be renamed and whose Next and Pause columns
 * may be hidden for the workstream; on board type "2" they are the workstream's own columns. The
 * item order of each column is kept per workstream. The filters (hide sub-actions, highlight my
 * items, done days) are the user's, for every workstream board;</li>
 * <li>a visual (shared) board: its owner's columns of cards, each card a text (HTML)
 * that may hold an uploaded image; shared with other users, for reading or for editing.</li>
 * </ul>
 * The board menu lists the user's favourites (workstreams and visual boards, in the user's
 * order), the visual boards the user may see and the user's teams with their workstreams
 * (in the saved team order).
 */
public final class BoardApi {

    static final String BOARD = "/wb/api/v2/board/";
    static final String SHARED = "/wb/api/v2/sharedBoard/";

    /** "Hide Column" on the app sends a column's flag as "on" (trimmed) to hide it. */
    static final String HIDDEN = "on";

    // ----------------------------------------------------------------- data

    /** The user's board filters and view preference. */
    public static final class Settings {
        /** "1" hides sub-action items. */
        public String subaction = "0";
        public String highlightMyItems = "0";
        /** Done items due longer ago than this many days are hidden by the app; 0 shows all. */
        public int doneItems = 0;
        /** "board" or "list": how the app opens My Work and workstreams. */
        public String view = "list";
    }

    /** A workstream's state board: renamed state titles and hidden columns. */
    public static final class StateBoard {
        public final Map<Integer, String> titles = new LinkedHashMap<>();
        public boolean nextHidden;
        public boolean pauseHidden;

        StateBoard() {
            titles.put(2, "Next");
            titles.put(1, "Doing");
            titles.put(4, "Pause");
            titles.put(0, "Done");
        }
    }

    public static final class VisualBoard {
        public int id;
        public String name;
        public String description = "";
        public int ownerId;
        public long createdAt;
        public long modifiedAt;
        /** Users the board is shared with: true when they may edit it. */
        public final Map<Integer, Boolean> sharedWith = new LinkedHashMap<>();
        public final List<BoardColumn> columns = new ArrayList<>();
    }

    public static final class BoardColumn {
        public int id;
        public int boardId;
        public String name;
        public String color = "";
        public long createdAt;
        public final List<Card> cards = new ArrayList<>();
    }

    public static final class Card {
        public int id;
        public int columnId;
        /** HTML; an uploaded image is an img element in it. */
        public String description;
        public int ownerId;
        public long createdAt;
        public long modifiedAt;
        /** The uploaded image in the file table, 0 for none. */
        public int fileId;
    }

    /** Everything the store keeps for boards. */
    public static final class Boards {
        final Map<Integer, VisualBoard> visualBoards = new LinkedHashMap<>();
        final Map<Integer, Settings> settings = new HashMap<>();
        final Map<Integer, StateBoard> stateBoards = new HashMap<>();
        /** "wsId:columnId" to the item ids in their saved order. */
        final Map<String, List<Integer>> itemOrder = new HashMap<>();
        /** The user's favourites, "workstream_&lt;id&gt;" or "board_&lt;id&gt;", in order. */
        final Map<Integer, List<String>> favourites = new HashMap<>();

        public Settings settings(int userId) {
            Settings out = settings.get(userId);
            if (out == null) {
                out = new Settings();
                settings.put(userId, out);
            }
            return out;
        }

        public StateBoard stateBoard(int wsId) {
            StateBoard out = stateBoards.get(wsId);
            if (out == null) {
                out = new StateBoard();
                stateBoards.put(wsId, out);
            }
            return out;
        }

        public List<String> favourites(int userId) {
            List<String> out = favourites.get(userId);
            if (out == null) {
                out = new ArrayList<>();
                favourites.put(userId, out);
            }
            return out;
        }

        /** The saved item order of a workstream board's column (a state on a state board). */
        public List<Integer> itemOrder(int wsId, int columnId) {
            List<Integer> out = itemOrder.get(wsId + ":" + columnId);
            return out == null ? new ArrayList<Integer>() : out;
        }

        public VisualBoard visualBoard(int id) {
            return visualBoards.get(id);
        }
    }

    private BoardApi() {
    }

    // ----------------------------------------------------------------- seeding (through Store)

    static VisualBoard addVisualBoard(Store s, int ownerId, String name, String... columnNames) {
        VisualBoard board = new VisualBoard();
        board.id = s.nextId("visualBoard");
        board.name = name;
        board.ownerId = ownerId;
        board.createdAt = Store.now();
        board.modifiedAt = board.createdAt;
        s.boards.visualBoards.put(board.id, board);
        for (String columnName : columnNames) {
            addColumn(s, board, columnName);
        }
        return board;
    }

    static Card addCard(Store s, BoardColumn column, int ownerId, String description) {
        Card card = new Card();
        card.id = s.nextId("card");
        card.columnId = column.id;
        card.description = description;
        card.ownerId = ownerId;
        card.createdAt = Store.now();
        card.modifiedAt = card.createdAt;
        column.cards.add(card);
        return card;
    }

    private static BoardColumn addColumn(Store s, VisualBoard board, String name) {
        BoardColumn column = new BoardColumn();
        column.id = s.nextId("boardColumn");
        column.boardId = board.id;
        column.name = name;
        column.createdAt = Store.now();
        board.columns.add(column);
        return column;
    }

    // ----------------------------------------------------------------- routes

    static void register(Router r, final Store s) {
        final Boards b = s.boards;

        r.add("GET", BOARD + "boardview/{wsId}", req -> {
            WorkStream ws = s.workStreams.get(req.integer("wsId"));
            if (ws == null || !s.canSee(req.userId(), ws)) {
                return Response.notFound();
            }
            return Response.data2(boardView(s, ws, req.userId()));
        });

        // A state board's column is a state; otherwise the item moves to the column.
        r.add("POST", BOARD + "change_column", req -> {
            ActionItem item = ActionItemApi.visibleItem(s, req, "act_id");
            if (item == null) {
                return Response.notFound();
            }
            WorkStream ws = s.workStreams.get(item.wsId);
            int newColumn = req.integer("new_column_id");
            if ("1".equals(ws.boardType)) {
                if (!ActionItemApi.isState(newColumn)) {
                    return Response.invalid("new_column_id", "Unknown column.");
                }
                s.setState(item, newColumn);
            } else {
                if (column(ws, newColumn) == null) {
                    return Response.invalid("new_column_id", "Unknown column.");
                }
                item.columnId = newColumn;
                item.lastModified = Store.now();
            }
            return Response.success();
        });

        // The column's items go to the first remaining column.
        r.add("DELETE", BOARD + "column/{columnId}", req -> {
            int columnId = req.integer("columnId");
            for (WorkStream ws : s.workStreams.values()) {
                Column column = column(ws, columnId);
                if (column != null) {
                    if (!s.isManager(req.userId(), ws)) {
                        return Response.error(403, "Only a manager may delete a column.");
                    }
                    ws.columns.remove(column);
                    int to = ws.columns.isEmpty() ? 0 : ws.columns.get(0).id;
                    for (ActionItem item : s.itemsIn(ws.id)) {
                        if (item.columnId == columnId) {
                            item.columnId = to;
                        }
                    }
                    return Response.success();
                }
            }
            return Response.notFound();
        });

        // Add {c_name}, rename {c_name, id}; on a state board the id is a state.
        r.add("POST", BOARD + "{wsId}/column", req -> {
            WorkStream ws = s.workStreams.get(req.integer("wsId"));
            if (ws == null || !s.canSee(req.userId(), ws)) {
                return Response.notFound();
            }
            if (!s.isManager(req.userId(), ws)) {
                return Response.error(403, "Only a manager may change the columns.");
            }
            String name = AccountApi.trim(req.str("c_name"));
            if (name == null || name.isEmpty()) {
                return Response.invalid("c_name", "Column name cannot be blank.");
            }
            if (!req.has("id") || req.str("id").isEmpty()) {
                if ("1".equals(ws.boardType)) {
                    return Response.invalid("c_name", "The columns of this board are its states.");
                }
                return Response.data(Views.column(s.addColumn(ws, name)));
            }
            int id = req.integer("id");
            if ("1".equals(ws.boardType)) {
                StateBoard states = b.stateBoard(ws.id);
                if (!states.titles.containsKey(id)) {
                    return Response.invalid("id", "Unknown column.");
                }
                states.titles.put(id, name);
                return Response.success();
            }
            Column column = column(ws, id);
            if (column == null) {
                return Response.invalid("id", "Unknown column.");
            }
            column.name = name;
            return Response.data(Views.column(column));
        });

        r.add("POST", BOARD + "save_board_filters", req -> {
            Settings settings = b.settings(req.userId());
            if (req.has("subaction")) {
                settings.subaction = req.str("subaction");
            }
            if (req.has("highlighted_my_items")) {
                settings.highlightMyItems = req.str("highlighted_my_items");
            }
            if (req.has("done_items")) {
                int days = req.integer("done_items");
                if (days < 0) {
                    return Response.invalid("done_items", "Days cannot be negative.");
                }
                settings.doneItems = days;
            }
            return Response.success();
        });

        // tagId is the workstream; a flag "on" hides its column.
        r.add("POST", BOARD + "save_board_preference", req -> {
            WorkStream ws = s.workStreams.get(req.integer("tagId"));
            if (ws == null || !s.canSee(req.userId(), ws)) {
                return Response.notFound();
            }
            StateBoard states = b.stateBoard(ws.id);
            if (req.has("pause_visible")) {
                states.pauseHidden = HIDDEN.equals(req.str("pause_visible").trim());
            }
            if (req.has("next_visible")) {
                states.nextHidden = HIDDEN.equals(req.str("next_visible").trim());
            }
            return Response.success();
        });

        r.add("POST", BOARD + "sort_column_ai", req -> {
            WorkStream ws = s.workStreams.get(req.integer("ws_id"));
            if (ws == null || !s.canSee(req.userId(), ws)) {
                return Response.notFound();
            }
            List<Integer> ids = new ArrayList<>();
            for (String id : req.list("ids")) {
                ids.add(Request.toInt(id));
            }
            b.itemOrder.put(ws.id + ":" + req.integer("column_id"), ids);
            return Response.success();
        });

        r.add("GET", BOARD + "ws_view_preference", req -> {
            User user = s.users.get(req.userId());
            return Response.data2(obj("view", b.settings(user.id).view,
                    "default_personal_ws_id", String.valueOf(user.personalWsId)));
        });

        r.add("GET", BOARD + "board_menu_data", req -> {
            int userId = req.userId();
            JSONArray groups = new JSONArray();
            JSONArray favourites = new JSONArray();
            for (String key : b.favourites(userId)) {
                JSONObject favourite = favourite(s, key, userId);
                if (favourite != null) {
                    favourites.put(favourite);
                }
            }
            groups.put(group(1, "#F5A623", "favorites", "Favorites", favourites.length(), favourites));
            JSONArray visual = new JSONArray();
            for (VisualBoard board : b.visualBoards.values()) {
                if (canSee(board, userId)) {
                    visual.put(obj("id", String.valueOf(board.id), "name", board.name,
                            "fullName", s.users.get(board.ownerId).fullName()));
                }
            }
            groups.put(group(2, "#7ED321", "visual", "Visual Boards", visual.length(), visual));
            for (Team team : s.teamsOf(userId)) {
                JSONArray ws = new JSONArray();
                for (WorkStream w : s.workStreamsOf(team, userId)) {
                    ws.put(obj("id", String.valueOf(w.id), "name", w.name, "fullName", w.name + " (" + team.name + ")",
                            "wsInfo", wsInfo(s, w)));
                }
                groups.put(group(3, "#4A90E2", String.valueOf(team.id), team.name, team.memberIds.size(), ws));
            }
            return Response.data(obj("boardGroups", groups));
        });

        // The favourites sent come first, in that order.
        r.add("POST", SHARED + "save_favorites_order", req -> {
            List<String> favourites = b.favourites(req.userId());
            List<String> order = new ArrayList<>();
            for (String key : req.list("ids")) {
                if (favourites.contains(key) && !order.contains(key)) {
                    order.add(key);
                }
            }
            for (String key : favourites) {
                if (!order.contains(key)) {
                    order.add(key);
                }
            }
            favourites.clear();
            favourites.addAll(order);
            return Response.success();
        });

        // Width is the app's column width in pixels, which sizes the images.
        r.add("GET", SHARED + "{boardId}", req -> {
            VisualBoard board = b.visualBoards.get(req.integer("boardId"));
            if (board == null || !canSee(board, req.userId())) {
                return Response.notFound();
            }
            User owner = s.users.get(board.ownerId);
            JSONObject boardJson = obj("id", String.valueOf(board.id), "name", board.name,
                    "description", board.description, "owner", String.valueOf(board.ownerId), "type", "1",
                    "create_at", String.valueOf(board.createdAt), "modified_at", String.valueOf(board.modifiedAt),
                    "share_type", board.sharedWith.isEmpty() ? "0" : "1", "org_id", "0", "status", "1",
                    "preferences", "", "firstname", owner.firstName, "lastname", owner.lastName,
                    "fullName", owner.fullName(), "canEditBoard", canEdit(board, req.userId()) ? "1" : "0");
            int width = req.integer("width");
            JSONArray columns = new JSONArray();
            for (BoardColumn column : board.columns) {
                JSONArray cards = new JSONArray();
                for (Card card : column.cards) {
                    User cardOwner = s.users.get(card.ownerId);
                    cards.put(obj("id", String.valueOf(card.id), "description", sized(card.description, width),
                            "owner", String.valueOf(card.ownerId), "status", "1",
                            "create_at", String.valueOf(card.createdAt), "modified_at", String.valueOf(card.modifiedAt),
                            "userId", String.valueOf(card.ownerId), "owner_firstname", cardOwner.firstName,
                            "owner_lastname", cardOwner.lastName, "owner_email", cardOwner.email,
                            "board_column", String.valueOf(column.id)));
                }
                columns.put(obj("id", String.valueOf(column.id), "object_id", String.valueOf(board.id),
                        "c_name", column.name, "create_at", String.valueOf(column.createdAt), "color", column.color,
                        "object_type", "board", "isAutomationExist", false, "title", column.name, "data", cards));
            }
            return Response.data2(obj("board", boardJson, "columns", columns));
        });

        r.add("POST", BOARD + "save_board_info", req -> {
            VisualBoard board = b.visualBoards.get(req.integer("id"));
            if (board == null || !canSee(board, req.userId())) {
                return Response.notFound();
            }
            if (!canEdit(board, req.userId())) {
                return Response.error(403, "This board is read-only.");
            }
            String name = AccountApi.trim(req.str("name"));
            if (name == null || name.isEmpty()) {
                return Response.invalid("name", "Board name cannot be blank.");
            }
            board.name = name;
            board.description = AccountApi.orEmpty(req.str("description"));
            board.modifiedAt = Store.now();
            return Response.success();
        });

        // Add {board_id, c_name}, rename {board_id, c_name, id}.
        r.add("POST", SHARED + "save_column", req -> {
            VisualBoard board = editableBoard(b, req, req.integer("board_id"));
            if (board == null) {
                return Response.notFound();
            }
            String name = AccountApi.trim(req.str("c_name"));
            if (name == null || name.isEmpty()) {
                return Response.invalid("c_name", "Column name cannot be blank.");
            }
            BoardColumn column;
            if (!req.has("id") || req.str("id").isEmpty()) {
                column = addColumn(s, board, name);
            } else {
                column = column(board, req.integer("id"));
                if (column == null) {
                    return Response.invalid("id", "Unknown column.");
                }
                column.name = name;
            }
            board.modifiedAt = Store.now();
            return Response.data(obj("id", String.valueOf(column.id), "c_name", column.name));
        });

        // The column goes with its cards.
        r.add("DELETE", SHARED + "{boardId}/columns/{columnId}", req -> {
            VisualBoard board = editableBoard(b, req, req.integer("boardId"));
            BoardColumn column = board == null ? null : column(board, req.integer("columnId"));
            if (column == null) {
                return Response.notFound();
            }
            board.columns.remove(column);
            board.modifiedAt = Store.now();
            return Response.success();
        });

        // The card moves to the new column, whose cards then follow sorting_items.
        r.add("POST", SHARED + "change_column", req -> {
            VisualBoard board = editableBoard(b, req, req.integer("board_id"));
            if (board == null) {
                return Response.notFound();
            }
            BoardColumn from = column(board, req.integer("column_id"));
            BoardColumn to = column(board, req.integer("new_column_id"));
            Card card = from == null ? null : card(from, req.integer("item_id"));
            if (card == null || to == null) {
                return Response.invalid("item_id", "Unknown card or column.");
            }
            from.cards.remove(card);
            to.cards.add(card);
            card.columnId = to.id;
            card.modifiedAt = Store.now();
            sortCards(to, req.list("sorting_items"));
            return Response.success();
        });

        r.add("POST", SHARED + "sort_column", req -> {
            VisualBoard board = editableBoard(b, req, req.integer("board_id"));
            BoardColumn column = board == null ? null : column(board, req.integer("column_id"));
            if (column == null) {
                return Response.notFound();
            }
            sortCards(column, req.list("items"));
            return Response.success();
        });

        // Add {column_id, description}, edit {column_id, description, id}.
        r.add("POST", SHARED + "save_free_text", req -> {
            Object[] target = cardTarget(s, req);
            if (target[0] instanceof Response) {
                return (Response) target[0];
            }
            String description = req.str("description");
            if (description == null || description.trim().isEmpty()) {
                return Response.invalid("description", "Text cannot be blank.");
            }
            Card card = (Card) target[1];
            if (card == null) {
                card = addCard(s, (BoardColumn) target[0], req.userId(), description);
            } else {
                card.description = description;
                card.modifiedAt = Store.now();
            }
            return Response.data(obj("id", String.valueOf(card.id)));
        });

        r.add("DELETE", SHARED + "{boardId}/deletecard/{itemId}", req -> {
            VisualBoard board = editableBoard(b, req, req.integer("boardId"));
            if (board == null) {
                return Response.notFound();
            }
            for (BoardColumn column : board.columns) {
                Card card = card(column, req.integer("itemId"));
                if (card != null) {
                    column.cards.remove(card);
                    s.files.remove(card.fileId);
                    board.modifiedAt = Store.now();
                    return Response.success();
                }
            }
            return Response.notFound();
        });

        // Multipart: description, column_id[, id] and the image as part "file". The card's
        // text becomes the description followed by the image.
        r.add("POST", SHARED + "save_free_text_image", req -> {
            Object[] target = cardTarget(s, req);
            if (target[0] instanceof Response) {
                return (Response) target[0];
            }
            Request.Part image = null;
            for (Request.Part part : req.files()) {
                if ("file".equals(part.name)) {
                    image = part;
                }
            }
            if (image == null || image.bytes.length == 0) {
                return Response.invalid("file", "Choose an image.");
            }
            StoredFile file = s.addFile(0, req.userId(), image.fileName, image.contentType, image.bytes);
            String html = AccountApi.orEmpty(req.str("description")) + "<img src=\"" + req.base()
                    + Views.filePath(file) + "\">";
            Card card = (Card) target[1];
            if (card == null) {
                card = addCard(s, (BoardColumn) target[0], req.userId(), html);
            } else {
                s.files.remove(card.fileId);
                card.description = html;
                card.modifiedAt = Store.now();
            }
            card.fileId = file.id;
            return Response.data(obj("id", String.valueOf(card.id)));
        });
    }

    // ----------------------------------------------------------------- answers

    /** The board view's data.data for the workstream. */
    static JSONObject boardView(Store s, WorkStream ws, int userId) {
        Boards b = s.boards;
        Settings settings = b.settings(userId);
        boolean hideChildren = "1".equals(settings.subaction);
        JSONArray columns = new JSONArray();
        if ("1".equals(ws.boardType)) {
            StateBoard states = b.stateBoard(ws.id);
            for (Map.Entry<Integer, String> state : states.titles.entrySet()) {
                int value = state.getKey();
                if ((value == 2 && states.nextHidden) || (value == 4 && states.pauseHidden)) {
                    continue;
                }
                List<ActionItem> items = new ArrayList<>();
                for (ActionItem item : s.itemsIn(ws.id)) {
                    if (item.state == value && !(hideChildren && item.parentId != 0)) {
                        items.add(item);
                    }
                }
                columns.put(boardColumn(s, ws, String.valueOf(value), String.valueOf(value), state.getValue(), items));
            }
        } else {
            for (Column column : ws.columns) {
                List<ActionItem> items = new ArrayList<>();
                for (ActionItem item : s.itemsIn(ws.id)) {
                    if (item.columnId == column.id && !(hideChildren && item.parentId != 0)) {
                        items.add(item);
                    }
                }
                columns.put(boardColumn(s, ws, String.valueOf(column.id), "1", column.name, items));
            }
        }
        Team team = s.teams.get(ws.teamId);
        boolean coManager = team != null && team.coManagerIds.contains(userId);
        return obj("boardType", ws.boardType, "tagName", ws.name,
                "teamId", team == null ? "" : String.valueOf(team.id), "teamName", team == null ? "" : team.name,
                "tagId", String.valueOf(ws.id),
                "boardFilters", obj("subaction", settings.subaction, "highlighted_my_items", settings.highlightMyItems,
                        "done_items", String.valueOf(settings.doneItems)),
                "wsPermissions", obj("is_manager", s.isManager(userId, ws) && !coManager ? 1 : 0,
                        "is_co_manager ", coManager ? 1 : 0, "is_team_admin", team != null && team.ownerId == userId ? 1 : 0),
                "columns", columns);
    }

    private static JSONObject boardColumn(Store s, WorkStream ws, String id, String status, String title,
                                          List<ActionItem> items) {
        Store.sortByOrder(items, s.boards.itemOrder(ws.id, Request.toInt(id)), i -> i.id);
        JSONArray aiList = new JSONArray();
        for (ActionItem item : items) {
            aiList.put(TodayApi.boardItem(s, item));
        }
        return obj("id", id, "status", status, "title", title, "aiList", aiList);
    }

    private static JSONObject group(int type, String color, String id, String name, int count, JSONArray boards) {
        return obj("boardGroup", obj("boardInfo", obj("group_type", type, "color", color, "id", id, "name", name,
                "member_count", String.valueOf(count)), "boards", boards));
    }

    /** A favourite as the board menu gives it, or null when it is gone or no longer visible. */
    private static JSONObject favourite(Store s, String key, int userId) {
        if (key.startsWith("workstream_")) {
            WorkStream ws = s.workStreams.get(Request.toInt(key.substring("workstream_".length())));
            if (ws == null || !s.canSee(userId, ws)) {
                return null;
            }
            String teamName = Views.teamName(s, ws);
            return obj("board_type", "1", "id", String.valueOf(ws.id), "name", ws.name,
                    "fullName", teamName.isEmpty() ? ws.name : ws.name + " (" + teamName + ")",
                    "ownerName", teamName.isEmpty() ? s.users.get(ws.ownerId).fullName() : teamName,
                    "wsInfo", wsInfo(s, ws));
        }
        if (key.startsWith("board_")) {
            VisualBoard board = s.boards.visualBoards.get(Request.toInt(key.substring("board_".length())));
            if (board == null || !canSee(board, userId)) {
                return null;
            }
            String owner = s.users.get(board.ownerId).fullName();
            return obj("board_type", "4", "id", String.valueOf(board.id), "name", board.name, "fullName", owner,
                    "ownerName", owner);
        }
        return null;
    }

    /** Counts of the workstream's open items; pace "2" is steady. */
    private static JSONObject wsInfo(Store s, WorkStream ws) {
        JSONObject counts = Views.counts(s.itemsIn(ws.id));
        return obj("late_count", String.valueOf(counts.optInt("late")), "doing_count", String.valueOf(counts.optInt("doing")),
                "risk_count", String.valueOf(counts.optInt("red")), "pace", "2", "health", "", "priority", "",
                "start_date", String.valueOf(ws.createdAt));
    }

    /** Images are shown at most as wide as the app's column (width in pixels, 0 for any). */
    private static String sized(String html, int width) {
        return width <= 0 || html == null ? html : html.replace("<img src=", "<img style=\"max-width:" + width + "px\" src=");
    }

    static boolean canSee(VisualBoard board, int userId) {
        return board.ownerId == userId || board.sharedWith.containsKey(userId);
    }

    static boolean canEdit(VisualBoard board, int userId) {
        return board.ownerId == userId || Boolean.TRUE.equals(board.sharedWith.get(userId));
    }

    private static VisualBoard editableBoard(Boards b, Request req, int boardId) {
        VisualBoard board = b.visualBoards.get(boardId);
        return board != null && canEdit(board, req.userId()) ? board : null;
    }

    /**
     * The column_id's column on a board the user may edit and the card named by id (null for a
     * new card); or an error answer first.
     */
    private static Object[] cardTarget(Store s, Request req) {
        int columnId = req.integer("column_id");
        for (VisualBoard board : s.boards.visualBoards.values()) {
            BoardColumn column = column(board, columnId);
            if (column != null) {
                if (!canEdit(board, req.userId())) {
                    return new Object[]{Response.error(403, "This board is read-only."), null};
                }
                Card card = null;
                if (req.has("id") && !req.str("id").isEmpty()) {
                    card = card(column, req.integer("id"));
                    if (card == null) {
                        return new Object[]{Response.invalid("id", "Unknown card."), null};
                    }
                }
                return new Object[]{column, card};
            }
        }
        return new Object[]{Response.invalid("column_id", "Unknown column."), null};
    }

    private static void sortCards(BoardColumn column, List<String> ids) {
        List<Integer> order = new ArrayList<>();
        for (String id : ids) {
            order.add(Request.toInt(id));
        }
        Store.sortByOrder(column.cards, order, c -> c.id);
    }

    private static Column column(WorkStream ws, int id) {
        for (Column column : ws.columns) {
            if (column.id == id) {
                return column;
            }
        }
        return null;
    }

    private static BoardColumn column(VisualBoard board, int id) {
        for (BoardColumn column : board.columns) {
            if (column.id == id) {
                return column;
            }
        }
        return null;
    }

    private static Card card(BoardColumn column, int id) {
        for (Card card : column.cards) {
            if (card.id == id) {
                return card;
            }
        }
        return null;
    }
}
