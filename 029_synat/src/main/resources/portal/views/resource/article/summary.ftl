<#import "/lib.ftl" as l>
<@l.page title="Resource article summary">
<@l.model/>
</@l.page>
