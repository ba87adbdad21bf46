/*
 * Holds exactly one of a success value or an error, fixed by whichever factory built it. Every
 * accessor, equals and hashCode works only through match, which hands the stored value to one of
 * two handlers.
 */
package com.belritra.djinni;

import java.util.Objects;

/** A type to encapsulate either a result or an error **/
public abstract class ResultOrError<Result, Error> {
    /**
     * Each instance calls only one of the two handlers and returns what that handler returns.
     */
    public abstract <R> R match(ResultHandler<R, Result> resultHandler, ErrorHandler<R, Error> errorHandler);

    public static <Result, Error> ResultOrError<Result, Error> fromError(final Error error) {
        return new ResultOrError<Result, Error>() {
            @Override
            public <R> R match(ResultHandler<R, Result> resultHandler, ErrorHandler<R, Error> errorHandler) {
                return errorHandler.apply(error);
            }
        };
    }

    public static <Result, Error> ResultOrError<Result, Error> fromResult(final Result value) {
        return new ResultOrError<Result, Error>() {
            @Override
            public <R> R match(ResultHandler<R, Result> resultHandler, ErrorHandler<R, Error> errorHandler) {
                return resultHandler.apply(value);
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }

        if (!(o instanceof ResultOrError)) {
            return false;
        }
        ResultOrError e = (ResultOrError)o;

        // A held result is compared with the other's result, or with null when the other holds an
        // error; a held error is compared with the other's error the same way.
        return match(
            o1 -> o1.equals(e.resultOr(null)),
            o1 -> o1.equals(e.errorOrNull())
        );
    }

    public Error errorOrNull() {
        return match(
            o -> null,
            o -> o
        );
    }

    @Override
    public int hashCode() {
        // The anonymous class from each factory differs, so results and errors hash apart even
        // before the 1 or 0 tag.
        final Class c = this.getClass();
        return match(
            o -> Objects.hash(c, 1, o),
            o -> Objects.hash(c, 0, o)
        );
    }

    /**
     * Falls back to o only when an error is held.
     */
    public Result resultOr(Result o) {
        return match(
                o1 -> o1,
                o2 -> o
        );
    }

    /**
     * Private, so only the two factories can create instances.
     */
    private ResultOrError() {}

    public interface ResultHandler<R, Result> {
        R apply(Result result);
    }

    public interface ErrorHandler<R, Error> {
        R apply(Error error);
    }
}
