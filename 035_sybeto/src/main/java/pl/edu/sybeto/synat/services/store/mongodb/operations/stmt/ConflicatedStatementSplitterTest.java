package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import static org.fest.assertions.Assertions.assertThat;

import com.mongodb.BasicDBObject;

import java.util.HashMap;
import java.util.Map;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/**
 * Each top-level key of a statement is an operation whose value maps field names to values. Two
 * operations that touch the same field must end up in separate statements, while operations on
 * different fields stay together.
 */
@Test(groups = "basic")
public class ConflicatedStatementSplitterTest {

	private static final String OPERATION_1 = "operation_1";
	private static final String OPERATION_2 = "operation_2";
	private static final String FIELD_1 = "FIELD_1";
	private static final String FIELD_2 = "FIELD_2";

	private static final String SOME_VALUE = "someValue";

	private ConflicatedStatementSplitter splitter;
	private BasicDBObject statement;

	@BeforeMethod
	public void setup() {
		splitter = new ConflicatedStatementSplitter();
		statement = new BasicDBObject();
	}

	/**
	 * An empty statement still yields exactly one statement, and that statement is empty, so
	 * callers can always take result[0].
	 */
	public void shouldNotSplitEmptyStmt() {
		// when calling algorithm
		BasicDBObject[] result = splitter.splitStatement(statement);
		// then get one result
		assertThat(result).hasSize(1);
		// result should contain no operations
		assertThat(result[0].toMap()).hasSize(0);
	}

	public void shouldNotSplitSingleOperation() {
		// given one operation appears
		addOperation(OPERATION_1, FIELD_1);
		// when calling algorithm
		BasicDBObject[] result = splitter.splitStatement(statement);
		// then get only one statement
		assertThat(result).hasSize(1);
	}

    public void shouldSplitTwoConflictedOperations() {
		// given two operations applied on the same field
		addOperation(OPERATION_1, FIELD_1);
		addOperation(OPERATION_2, FIELD_1);
		// when calling algorithm
		BasicDBObject[] result = splitter.splitStatement(statement);
		// then we obtain two statement for each conflict applied on the same
		// object
		assertThat(result).hasSize(2);

		// Only two results exist here, so each operation must be in one of them.
		Map<?, ?> firstMap = result[0].toMap();
		Map<?, ?> secMap = result[1].toMap();

		// at least in one of this maps should contain first operation
		assertThat(firstMap.containsKey(OPERATION_1) || secMap.containsKey(OPERATION_1)).isTrue();

		// expected if else because splitter can change order of maps
		if (firstMap.containsKey(OPERATION_1)) {
			assertThat(firstMap.keySet()).contains(OPERATION_1);
			assertThat(secMap.keySet()).contains(OPERATION_2);
		} else {
			assertThat(firstMap.keySet()).contains(OPERATION_2);
			assertThat(secMap.keySet()).contains(OPERATION_1);
		}

	}

	public void shouldNotSplitTwoNonConflictedOperations() {
		// given two operations applied on different field
		addOperation(OPERATION_1, FIELD_1);
		addOperation(OPERATION_2, FIELD_2);
		// when calling algorithm
		BasicDBObject[] result = splitter.splitStatement(statement);
		// then we obtain only one statement, without splitting statement
		assertThat(result).hasSize(1);
		// this statement contains both operations
		Map<?, ?> resultMap = result[0].toMap();
		assertThat(resultMap.keySet()).containsOnly(OPERATION_1,OPERATION_2);
	}

	/**
	 * Operation values that are not field maps must not make the splitter fail. They are left
	 * together in a single statement.
	 */
	public void shouldBeSafeForIncorrectOperations() {
		// given two incorrect operations
		statement.put(OPERATION_1, SOME_VALUE);
		statement.put(OPERATION_2, SOME_VALUE);
		// when calling algorithm
		BasicDBObject[] result = splitter.splitStatement(statement);
		// then we obtain only one statement and algorithm is safe for calling
		// this situation
		assertThat(result).hasSize(1);
	}

	/**
	 * Builds {operation: {field: SOME_VALUE, ...}}, the shape the splitter reads. Calling it again
	 * with the same operation replaces the earlier field map instead of merging into it.
	 */
	private void addOperation(String operation, String... fields) {
		Map<String, String> fieldsMap = new HashMap<>();
		for (String field : fields) {
			fieldsMap.put(field, SOME_VALUE);
		}
		statement.put(operation, fieldsMap);
	}

}
